/*
 * Checks that a territory's full state survives a server restart. One host creates the parent
 * Cidade and the child Vila. It gives Vila a second region, an owner, a co-owner, a visitor
 * permission override, a flag override, a sale price and a full season tax setup with one recorded
 * miss. The host then stops, which writes the data file. A second host started on the same folder
 * loads that file, and the test reads Vila back by name and compares each setting with what was
 * set.
 */
package com.selvenix.territories.mod.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvenix.territories.api.Price;
import com.selvenix.territories.api.Role;
import com.selvenix.territories.api.TerritoryCost;
import com.selvenix.territories.mod.territory.Flags;
import com.selvenix.territories.mod.territory.Permissions;
import com.selvenix.territories.mod.territory.TaxState;
import com.selvenix.territories.mod.territory.Territory;
import com.selvenix.territories.mod.territory.TerritoryManager;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TerritoryManagerSavedDataTest {
    @Test
    void everythingComesBackAfterARestart(@TempDir Path world) {
        Host host = Host.start(world, true);
        UUID alice = host.join("Alice", false).m_20148_();
        UUID dev = host.player("Dev").m_20148_();
        TerritoryManager manager = TerritoryManager.of(host.server());
        Territory parent = manager.create("Cidade", new ResourceLocation("lumeriaterritories:city"), Level.f_46428_,
                new BoundingBox(-50, 0, -50, 50, 100, 50), null);
        // Vila is created with a null last argument, yet the reload expects Cidade's id as its
        // parent; Cidade's box (x and z -50..50, y 0..100) encloses this first box.
        Territory vila = manager.create("Vila", new ResourceLocation("lumeriaterritories:village"), Level.f_46428_,
                new BoundingBox(0, 63, 0, 9, 70, 9), null);
        manager.addRegion(vila, Level.f_46428_, new BoundingBox(20, 60, 20, 30, 70, 25));
        manager.setOwner(vila, dev);
        manager.setMemberRole(vila, alice, Role.CO_OWNER);
        manager.setPermissionOverride(vila, Role.VISITOR, Permissions.BREAK_BLOCKS.id(), false);
        manager.setFlagOverride(vila, Flags.ALLOW_PVP.id(), false);
        manager.setForSale(vila, true, Price.currency(1500));
        // The third argument, 3, is what the reload expects back as cycleStartDay.
        manager.setTaxEnabled(vila, true, 3);
        manager.setTaxAmount(vila, Price.items(List.of(new TerritoryCost("minecraft:diamond", 2))));
        // The interval 2 is expected back as seasonInterval.
        manager.setTaxScheduleSeason(vila, "SUMMER", 2, 3);
        manager.setTaxGracePeriod(vila, 5);
        // The threshold 3 comes back as missedThreshold; with only the one miss recorded below,
        // the reloaded tax is expected to be unblocked.
        manager.setTaxPolicy(vila, TaxState.POLICY_LOSE, 3);
        manager.recordTaxMissed(vila);
        // Stopping the host is what must write data/selvenix_territories.dat, which the next
        // assertion checks.
        host.stop();
        assertTrue(Files.exists(world.resolve("data/selvenix_territories.dat")));

        // Nothing from the first host is reused apart from the ids captured above.
        TerritoryManager reloaded = TerritoryManager.of(Host.start(world, true).server());
        Territory back = reloaded.getByName("Vila").orElseThrow();
        assertEquals(parent.id(), back.parentId());
        assertEquals(dev, back.ownerId());
        // Map equality means Alice must be the only member; the owner Dev is checked through
        // ownerId, not members.
        assertEquals(Map.of(alice, Role.CO_OWNER), back.members());
        assertEquals(Map.of(Permissions.BREAK_BLOCKS.id(), false), back.permissionOverrides().get(Role.VISITOR));
        assertEquals(Map.of(Flags.ALLOW_PVP.id(), false), back.flagOverrides());
        assertTrue(back.isForSale());
        assertEquals(Price.currency(1500), back.price());
        // List equality also checks order, so the regions must come back in the order they were
        // added.
        assertEquals(List.of(new BoundingBox(0, 63, 0, 9, 70, 9), new BoundingBox(20, 60, 20, 30, 70, 25)),
                reloaded.regionsOf(back.id()).stream().map(r -> r.bounds()).toList());
        TaxState tax = back.tax();
        assertTrue(tax.enabled());
        assertEquals(Price.items(List.of(new TerritoryCost("minecraft:diamond", 2))), tax.amount());
        assertEquals(TaxState.SCHEDULE_SEASON, tax.scheduleType());
        assertEquals("SUMMER", tax.targetSeason());
        assertEquals(2, tax.seasonInterval());
        assertEquals(5, tax.gracePeriodDays());
        assertEquals(TaxState.POLICY_LOSE, tax.policy());
        assertEquals(3, tax.missedThreshold());
        assertEquals(1, tax.missedPayments());
        assertEquals(3, tax.cycleStartDay());
        assertFalse(tax.blocked());
    }
}
