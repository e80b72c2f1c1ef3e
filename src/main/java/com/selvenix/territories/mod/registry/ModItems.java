/*
 * Registers the mod's items through a Forge deferred register under the mod id; each item is built
 * by its supplier rather than when the class loads.
 */
package com.selvenix.territories.mod.registry;

import com.selvenix.territories.mod.SelvenixTerritories;
import com.selvenix.territories.mod.item.SelectionWandItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS,
            SelvenixTerritories.MODID);

    /**
     * The supplier runs only when Forge fills the item registry, so SELECTION_WAND can be resolved
     * only after that; its properties receive m_41487_(1).
     */
    public static final RegistryObject<Item> SELECTION_WAND = ITEMS.register("selection_wand",
            () -> new SelectionWandItem(new Item.Properties().m_41487_(1)));

    private ModItems() {
    }
}
