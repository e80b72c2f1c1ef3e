/*
 * Checks the coin currency provider from EconomyApi against real coin stacks in a player's
 * inventory. The balance sums the coins held. Withdraw pays and gives change back as coins,
 * deposit pays out from the highest coin down, and CoinFormat names an amount coin by coin. The
 * totals imply these values: copper 1, silver 100, gold 10,000 and platinum 1,000,000.
 */
package com.selvenix.territories.mod.economy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvenix.territories.api.CurrencyProvider;
import com.selvenix.territories.api.EconomyApi;

import host.Host;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CopperCurrencyProviderTest {
    private static void give(ServerPlayer player, CoinDenomination coin, int count) {
        player.m_150109_().m_36054_(new ItemStack(coin.item(), count));
    }

    private static int count(ServerPlayer player, CoinDenomination coin) {
        return player.m_150109_().m_18947_(coin.item());
    }

    @Test
    void balanceWithdrawWithChangeAndGreedyDeposit(@TempDir Path world) {
        ServerPlayer player = Host.start(world, true).join("Cora", false);
        CurrencyProvider coins = EconomyApi.currencyProvider();
        give(player, CoinDenomination.SILVER, 3);
        give(player, CoinDenomination.COPPER, 100);
        give(player, CoinDenomination.GOLD, 1);
        // 3 silver, 100 copper and 1 gold make 300 + 100 + 10,000 = 10,400.
        assertEquals(10_400, coins.getBalance(player));
        assertTrue(coins.canAfford(player, 10_400));
        assertFalse(coins.canAfford(player, 10_401));

        // The 250 is paid with the three silver, and 50 copper comes back as change. That leaves 1
        // gold and 150 copper, 10,150 in all.
        coins.withdraw(player, 250);
        assertEquals(0, count(player, CoinDenomination.SILVER));
        assertEquals(150, count(player, CoinDenomination.COPPER));
        assertEquals(1, count(player, CoinDenomination.GOLD));
        assertEquals(10_150, coins.getBalance(player));

        // 1,020,305 splits into 1 platinum, 2 gold, 3 silver and 5 copper. These are added to the
        // 1 gold and 150 copper already held.
        coins.deposit(player, 1_020_305);
        assertEquals(1, count(player, CoinDenomination.PLATINUM));
        assertEquals(3, count(player, CoinDenomination.GOLD));
        assertEquals(3, count(player, CoinDenomination.SILVER));
        assertEquals(155, count(player, CoinDenomination.COPPER));
    }

    @Test
    void describeNamesEachCoinFromTheHighest() {
        assertEquals("1 Platina, 2 Ouro, 3 Prata, 5 Cobre", CoinFormat.describe(1_020_305));
        // Zero is written as the single word gratis.
        assertEquals("gratis", CoinFormat.describe(0));
    }
}
