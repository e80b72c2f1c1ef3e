package com.selvenix.territories.api;

import net.minecraft.world.entity.player.Player;

/**
 * Economy backend used for territory prices and taxes.
 *
 * <p>All amounts are in <b>copper</b>.
 */
public interface CurrencyProvider {
    /**
     * All four methods take amounts in copper, the same unit as Price.currencyAmount.
     */
    boolean canAfford(Player player, long amount);
    void withdraw(Player player, long amount);
    void deposit(Player player, long amount);
    long getBalance(Player player);
}
