/*
 * Checks, takes and describes the price of a territory. A price is either a currency amount,
 * handled by the economy provider from EconomyApi, or a list of item costs paid from the player's
 * inventory. canAfford and charge resolve each item id through the Forge item registry. save and
 * load turn a Price into a tag with Mode, Items and Currency keys and back.
 */
package com.selvenix.territories.mod.territory;

import com.selvenix.territories.api.EconomyApi;
import com.selvenix.territories.api.Price;
import com.selvenix.territories.api.TerritoryCost;
import com.selvenix.territories.mod.economy.CoinFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class PriceService {
    private PriceService() {
    }

    /**
     * Currency prices defer to the provider. Item prices need every listed cost met, so an empty
     * list is affordable, and an id that does not resolve to an item makes the price unaffordable.
     */
    public static boolean canAfford(Price price, ServerPlayer player) {
        if (price.isCurrency()) {
            return EconomyApi.currencyProvider().canAfford(player, price.currencyAmount());
        }
        for (TerritoryCost cost : price.items()) {
            Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(cost.itemId()));
            if (item == null || player.m_150109_().m_18947_(item) < cost.quantity()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Performs no affordability check of its own; each cost is removed independently through
     * removeItems.
     */
    public static void charge(Price price, ServerPlayer player) {
        if (price.isCurrency()) {
            EconomyApi.currencyProvider().withdraw(player, price.currencyAmount());
            return;
        }
        for (TerritoryCost cost : price.items()) {
            Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(cost.itemId()));
            removeItems(player, item, cost.quantity());
        }
    }

    /**
     * Example: costs of 3 "minecraft:diamond" and 2 "minecraft:gold_ingot" give "3x
     * minecraft:diamond, 2x minecraft:gold_ingot".
     */
    public static String describe(Price price) {
        if (price.isCurrency()) {
            return CoinFormat.describe(price.currencyAmount());
        }
        if (price.items().isEmpty()) {
            return "gratis";
        }
        StringBuilder sb = new StringBuilder();
        for (TerritoryCost cost : price.items()) {
            // The separator goes only before the second and later entries.
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(cost.quantity()).append("x ").append(cost.itemId());
        }
        return sb.toString();
    }

    /**
     * Walks the slots in order and stops once amount has been taken. If the inventory holds fewer,
     * it takes what it finds and returns without error. Example: amount 10 over matching stacks of
     * 4 and 64 takes 4, then 6.
     */
    private static void removeItems(ServerPlayer player, Item item, int amount) {
        // Ids from charge that did not resolve arrive here as null and remove nothing.
        if (item == null) {
            return;
        }
        int remaining = amount;
        Inventory inv = player.m_150109_();
        for (int slot = 0; slot < inv.m_6643_() && remaining > 0; slot++) {
            ItemStack stack = inv.m_8020_(slot);
            if (stack.m_150930_(item)) {
                int taken = Math.min(remaining, stack.m_41613_());
                stack.m_41774_(taken);
                remaining -= taken;
            }
        }
    }

    /**
     * Item costs and currency are both written whatever the mode, so load restores all three
     * fields as given.
     */
    public static CompoundTag save(Price price) {
        CompoundTag tag = new CompoundTag();
        tag.m_128344_("Mode", price.mode());
        ListTag listTag = new ListTag();
        for (TerritoryCost cost : price.items()) {
            CompoundTag costTag = new CompoundTag();
            costTag.m_128359_("Item", cost.itemId());
            costTag.m_128405_("Quantity", cost.quantity());
            listTag.add(costTag);
        }
        tag.m_128365_("Items", listTag);
        tag.m_128356_("Currency", price.currencyAmount());
        return tag;
    }

    public static Price load(CompoundTag tag) {
        byte mode = tag.m_128445_("Mode");
        List<TerritoryCost> items = new ArrayList<>();
        ListTag listTag = tag.m_128437_("Items", 10);
        for (int i = 0; i < listTag.size(); i++) {
            CompoundTag costTag = listTag.m_128728_(i);
            items.add(new TerritoryCost(costTag.m_128461_("Item"), costTag.m_128451_("Quantity")));
        }
        long currency = tag.m_128454_("Currency");
        return new Price(mode, items, currency);
    }
}
