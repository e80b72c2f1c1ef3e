package com.selvenix.territories.mod.economy;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Denominações da economia Selvenix.
 *
 * O cobre (copper) é a unidade base: todo o sistema (saldo, preços e reembolsos)
 * trabalha nessa unidade.
 * Os demais denominadores têm as seguintes taxas de conversão:
 *
 * 1 Platina = 100 Ouro = 10.000 Prata = 1.000.000 Cobre.
 *
 * Os IDs precisam estar alinhados com os itens do LivingTales:
 *   livingtales:copper_coin, livingtales:silver_coin, livingtales:gold_coin,
 *   livingtales:platinum_coin.
 */
public enum CoinDenomination {
    /**
     * Keep the constants ordered from highest to lowest value. CoinFormat and deposit walk
     * values() in this order to split amounts greedily.
     */
    PLATINUM("livingtales:platinum_coin", 1_000_000L, "Platina"),
    GOLD("livingtales:gold_coin", 10_000L, "Ouro"),
    SILVER("livingtales:silver_coin", 100L, "Prata"),
    COPPER("livingtales:copper_coin", 1L, "Cobre");

    private final String itemId;
    private final long value;
    private final String displayName;

    CoinDenomination(String itemId, long value, String displayName) {
        this.itemId = itemId;
        this.value = value;
        this.displayName = displayName;
    }

    public String itemId() {
        return itemId;
    }

    public Item item() {
        return ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(itemId));
    }

    public long value() {
        return value;
    }

    public String displayName() {
        return displayName;
    }
}
