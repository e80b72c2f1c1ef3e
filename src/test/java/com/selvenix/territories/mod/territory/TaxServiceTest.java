/*
 * Drives the tax scheduler through simulated days on a test host. Each test first calls start,
 * which opens the host with or without the seasons mod and sets the shared dev and manager fields.
 * ownedByDev then builds Dev's territories, each taxed one diamond, and waitUntilDay advances
 * server time to the first tick of a given day. The tests check three things: daily schedules (a
 * warning when due, a counted miss after the grace period, then the block or lose policy), season
 * schedules keyed to a target season, and season schedules left inert when the host runs without
 * seasons.
 */
package com.selvenix.territories.mod.territory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvenix.territories.api.Price;
import com.selvenix.territories.api.Role;
import com.selvenix.territories.api.TerritoryApi;
import com.selvenix.territories.api.TerritoryCost;

import host.Host;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TaxServiceTest {
    /**
     * Ticks in one game day; waitUntilDay multiplies the target day by it.
     */
    private static final int DAY = 24_000;

    @TempDir
    Path world;
    /**
     * Set by start, so start must run before ownedByDev or waitUntilDay in every test.
     */
    Host host;
    ServerPlayer dev;
    TerritoryManager manager;

    /**
     * Builds a 10 by 10 territory at x minX..minX+9, z 0..9, spanning y -64..300, owned by Dev and
     * taxed one diamond. Tests pass minX 0 and 20 so the boxes never overlap; (5, 64, 5) lies in
     * the one at 0.
     */
    private Territory ownedByDev(String name, int minX) {
        Territory territory = manager.create(name, new ResourceLocation("lumeriaterritories:village"), Level.f_46428_,
                new BoundingBox(minX, -64, 0, minX + 9, 300, 9), null);
        manager.setOwner(territory, dev.m_20148_());
        manager.setTaxAmount(territory, Price.items(List.of(new TerritoryCost("minecraft:diamond", 1))));
        return territory;
    }

    private void start(boolean withSereneSeasons) {
        host = Host.start(world, withSereneSeasons);
        dev = host.player("Dev");
        manager = TerritoryManager.of(host.server());
    }

    /** Runs the server to the first tick of that day. */
    private void waitUntilDay(int day) {
        // Waits the gap between day * DAY + 1 and the value read from
        // host.server().m_129783_().m_46468_(). For example, that value at 0 and day 2 gives 48001
        // ticks. Days must go forward, or the amount passed is negative.
        host.perform(dev, "wait " + (day * DAY + 1 - host.server().m_129783_().m_46468_()));
    }

    /**
     * Texts of Dev's messages from index on, so a test can take the count beforehand and see only
     * what arrived since.
     */
    private List<String> messagesFrom(int index) {
        return dev.messages().subList(index, dev.messages().size()).stream().map(m -> m.text().getString()).toList();
    }

    @Test
    void dailyTaxWarnsCountsMissesAndAppliesThePolicy() {
        start(true);
        Territory vila = ownedByDev("Vila", 0);
        // Vila: due every 2 days, one day of grace, blocked after 2 misses. Feira below: due every
        // 3 days, no grace, lost after 1 miss.
        manager.setTaxScheduleDays(vila, 2, 0);
        manager.setTaxGracePeriod(vila, 1);
        manager.setTaxPolicy(vila, TaxState.POLICY_BLOCK, 2);
        manager.setTaxEnabled(vila, true, 0);
        Territory feira = ownedByDev("Feira", 20);
        // Feira is off the market but keeps the price 300, with which it is expected to go back on
        // sale once lost.
        manager.setForSale(feira, false, Price.currency(300));
        manager.setTaxScheduleDays(feira, 3, 0);
        manager.setTaxGracePeriod(feira, 0);
        manager.setTaxPolicy(feira, TaxState.POLICY_LOSE, 1);
        manager.setTaxEnabled(feira, true, 0);

        // Day 2 is Vila's first due date, so the only message is its warning with the one-day
        // grace.
        waitUntilDay(2);
        assertEquals(List.of("Voce esta devendo imposto do terreno 'Vila'. Pague em ate 1 dia(s)."), messagesFrom(0));
        // Day 3 ends Vila's grace with miss 1 of 2 and restarts its cycle on day 3. Feira falls
        // due the same day and, with zero grace and threshold 1, is lost at once.
        waitUntilDay(3);
        assertEquals(List.of("Voce nao pagou o imposto do terreno 'Vila' a tempo (1/2).",
                "Voce esta devendo imposto do terreno 'Feira'. Pague em ate 0 dia(s).",
                "Voce perdeu o terreno 'Feira' por falta de pagamento de imposto. Ele voltou a ficar a venda."), messagesFrom(1));
        assertNull(feira.ownerId());
        assertTrue(feira.isForSale());
        assertEquals(Price.currency(300), feira.price());
        assertEquals(3, vila.tax().cycleStartDay());

        // The cycle restarted on day 3 plus the 2-day interval puts the next warning at day 5 and
        // the end of grace at day 6. The second miss reaches the threshold, and only the warning
        // and the block notice are expected, with no separate 2/2 line.
        int before = dev.messages().size();
        waitUntilDay(6);
        assertEquals(List.of("Voce esta devendo imposto do terreno 'Vila'. Pague em ate 1 dia(s).",
                "Voce perdeu os privilegios de dono no terreno 'Vila' por falta de pagamento de imposto."), messagesFrom(before));
        assertTrue(vila.tax().blocked());
        // While blocked, Dev gets only the visitor role inside Vila's box.
        assertEquals(Role.VISITOR, TerritoryApi.getRole(dev, new BlockPos(5, 64, 5)));

        // Without a diamond, Dev cannot pay; Bob, who just joined, is refused as not the owner.
        assertEquals(TerritoryApi.PayTaxResult.CANT_AFFORD, TerritoryApi.payTax(dev, vila.id()));
        assertEquals(TerritoryApi.PayTaxResult.NOT_OWNER, TerritoryApi.payTax(host.join("Bob", false), vila.id()));
        dev.m_150109_().m_36054_(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft:diamond")), 1));
        // With the one-diamond stack passed in above, payment succeeds, clears both the block and
        // the miss count, and restores the owner role.
        assertEquals(TerritoryApi.PayTaxResult.OK, TerritoryApi.payTax(dev, vila.id()));
        assertFalse(vila.tax().blocked());
        assertEquals(0, vila.tax().missedPayments());
        assertEquals(Role.OWNER, TerritoryApi.getRole(dev, new BlockPos(5, 64, 5)));
        // Once tax is turned off, payTax reports TAX_DISABLED.
        manager.setTaxEnabled(vila, false, 6);
        assertEquals(TerritoryApi.PayTaxResult.TAX_DISABLED, TerritoryApi.payTax(dev, vila.id()));
    }

    @Test
    void seasonTaxFollowsTheTargetSeason() {
        start(true);
        Territory paid = ownedByDev("Paga", 0);
        Territory unpaid = ownedByDev("Devida", 20);
        for (Territory territory : List.of(paid, unpaid)) {
            // Both territories are due each SUMMER (interval 1) under POLICY_NONE with threshold
            // 3, so the test follows only counters and messages.
            manager.setTaxScheduleSeason(territory, "SUMMER", 1, 0);
            manager.setTaxPolicy(territory, TaxState.POLICY_NONE, 3);
            manager.setTaxEnabled(territory, true, 0);
        }
        // On this host SUMMER is first seen at day 24. At day 23 no occurrence is counted; at day
        // 24 one is, and both territories get the warning naming the season.
        waitUntilDay(23);
        assertEquals(0, unpaid.tax().seasonOccurrences());
        waitUntilDay(24);
        assertEquals(1, unpaid.tax().seasonOccurrences());
        assertEquals(List.of("Voce esta devendo imposto do terreno 'Paga'. Pague ate o fim da estacao SUMMER.",
                "Voce esta devendo imposto do terreno 'Devida'. Pague ate o fim da estacao SUMMER."), messagesFrom(0));
        // Until it is paid, the territory reports being in its grace period through the public
        // API.
        assertTrue(TerritoryApi.getTerritoryByName(dev.m_9236_(), "Paga").orElseThrow().isTaxInGracePeriod());
        dev.m_150109_().m_36054_(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft:diamond")), 1));
        assertEquals(TerritoryApi.PayTaxResult.OK, TerritoryApi.payTax(dev, paid.id()));

        // By day 48 the due period has closed: the paid territory has no miss, and the unpaid one
        // has 1 of 3. Its occurrence count also resets, with a new cycle from day 48.
        waitUntilDay(48);
        assertEquals(0, paid.tax().missedPayments());
        assertEquals(1, unpaid.tax().missedPayments());
        // Starting at size - 1 selects only the last message.
        assertEquals("Voce nao pagou o imposto do terreno 'Devida' a tempo (1/3).", messagesFrom(dev.messages().size() - 1).get(0));
        assertEquals(0, unpaid.tax().seasonOccurrences());
        assertEquals(48, unpaid.tax().cycleStartDay());
    }

    @Test
    void withoutSereneSeasonsSeasonTaxIsLeftAlone() {
        // On a host without the seasons mod, a season schedule must stay inert for 30 days: no
        // season recorded, no occurrence counted, no message sent and no grace period reported.
        start(false);
        Territory vila = ownedByDev("Vila", 0);
        manager.setTaxScheduleSeason(vila, "SPRING", 1, 0);
        manager.setTaxEnabled(vila, true, 0);
        waitUntilDay(30);
        assertEquals("", vila.tax().lastSeasonSeen());
        assertEquals(0, vila.tax().seasonOccurrences());
        assertTrue(dev.messages().isEmpty());
        assertFalse(TerritoryApi.getTerritoryByName(dev.m_9236_(), "Vila").orElseThrow().isTaxInGracePeriod());
    }

}
