/*
 * Exercises TerritoryApi on a started Host in two tests. The first buys territories priced in
 * items or in coins. The second has an addon register its own permission, flag and datapack
 * territory type, then nests a house inside a territory of that type and checks how permissions,
 * flags, roles and tax details resolve through TerritoryView. It ends by asking the same queries
 * on the client's level, where the API answers as if no territory existed.
 */
package com.selvenix.territories.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvenix.territories.mod.economy.CoinDenomination;
import com.selvenix.territories.mod.territory.Territory;
import com.selvenix.territories.mod.territory.TerritoryManager;

import host.Host;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TerritoryApiTest {
    /**
     * Outside every territory the test expects hasPermission to be false and getFlag to be true
     * for these two, matching the boolean each one is built with.
     */
    private static final Permission OPEN_VAULT = new Permission(new ResourceLocation("vaultmod:open_vault"), false);
    private static final Flag ALARMS = new Flag(new ResourceLocation("vaultmod:alarms"), true);

    /**
     * JUnit gives each test a fresh temporary directory. Host.start uses it as the world folder,
     * and the addon test writes its datapack into it before starting.
     */
    @TempDir
    Path world;

    private static Item item(String id) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
    }

    /**
     * Every territory here goes into Level.f_46428_ with no explicit parent; the addon test shows
     * a parent being set anyway.
     */
    private static Territory create(TerritoryManager manager, String name, String type, BoundingBox box) {
        return manager.create(name, new ResourceLocation(type), Level.f_46428_, box, null);
    }

    @Test
    void purchaseForItemsAndCoins() {
        Host host = Host.start(world, true);
        TerritoryManager manager = TerritoryManager.of(host.server());
        // Vila spans 0..9 and Feira 20..29 on x, so the two boxes never overlap.
        Territory vila = create(manager, "Vila", "lumeriaterritories:village", new BoundingBox(0, 0, 0, 9, 9, 9));
        Territory feira = create(manager, "Feira", "lumeriaterritories:village", new BoundingBox(20, 0, 0, 29, 9, 9));
        manager.setForSale(vila, true, Price.items(List.of(new TerritoryCost("minecraft:diamond", 2))));
        manager.setForSale(feira, true, Price.currency(10_000));
        // Bob starts with 3 diamonds and 50 silver coins. That covers Vila's 2 diamonds but, as
        // the asserts below show, not Feira's 10_000.
        ServerPlayer bob = host.join("Bob", false);
        bob.m_150109_().m_36054_(new ItemStack(item("minecraft:diamond"), 3));
        bob.m_150109_().m_36054_(new ItemStack(CoinDenomination.SILVER.item(), 50));

        // A successful purchase makes Bob the owner, takes Vila off sale and removes only the 2
        // diamonds priced, leaving 1. A second attempt then reports NOT_FOR_SALE.
        assertEquals(TerritoryApi.PurchaseResult.OK, TerritoryApi.purchaseTerritory(bob, vila.id()));
        assertEquals(bob.m_20148_(), vila.ownerId());
        assertFalse(vila.isForSale());
        assertEquals(1, bob.m_150109_().m_18947_(item("minecraft:diamond")));
        assertEquals(TerritoryApi.PurchaseResult.NOT_FOR_SALE, TerritoryApi.purchaseTerritory(bob, vila.id()));

        // CANT_AFFORD leaves the inventory untouched: all 50 silver coins are still there.
        assertEquals(TerritoryApi.PurchaseResult.CANT_AFFORD, TerritoryApi.purchaseTerritory(bob, feira.id()));
        assertEquals(50, bob.m_150109_().m_18947_(CoinDenomination.SILVER.item()));
        // One gold coin is enough for 10_000. After paying, the gold is gone and the count of 50
        // silver is unchanged.
        bob.m_150109_().m_36054_(new ItemStack(CoinDenomination.GOLD.item(), 1));
        assertEquals(TerritoryApi.PurchaseResult.OK, TerritoryApi.purchaseTerritory(bob, feira.id()));
        assertEquals(0, bob.m_150109_().m_18947_(CoinDenomination.GOLD.item()));
        assertEquals(50, bob.m_150109_().m_18947_(CoinDenomination.SILVER.item()));
        // An id that names no territory gives NOT_FOUND rather than an exception.
        assertEquals(TerritoryApi.PurchaseResult.NOT_FOUND, TerritoryApi.purchaseTerritory(bob, UUID.randomUUID()));
    }

    @Test
    void anAddonRegistersItsOwnIdsAndQueriesTerritories() throws IOException {
        // The territory type is written as a datapack file before Host.start, so it loads with the
        // world. Its JSON allows open_vault for visitors and turns alarms off by default.
        Path types = Files.createDirectories(world.resolve("datapacks/vault/data/vaultmod/territory_types"));
        Files.writeString(types.resolve("bank.json"), """
                {"display_name": "Banco", "default_role_permissions": {"VISITOR": {"vaultmod:open_vault": true}},
                 "default_flags": {"vaultmod:alarms": false}}""");
        Host host = Host.start(world, true);
        // The addon registers its permission and flag after the server has started, and the
        // datapack defaults that name them still apply in the asserts below.
        TerritoryApi.registerPermission(OPEN_VAULT);
        TerritoryApi.registerFlag(ALARMS);
        ServerLevel level = host.server().m_129783_();
        ServerPlayer dev = host.player("Dev");
        ServerPlayer bob = host.join("Bob", false);
        ServerPlayer alice = host.join("Alice", false);
        TerritoryManager manager = TerritoryManager.of(host.server());
        // Cidade's box (-20..30 on x and z, 0..100 on y) wholly contains Casa's box (0..9 by
        // 60..70), though neither is given a parent here.
        Territory cidade = create(manager, "Cidade", "vaultmod:bank", new BoundingBox(-20, 0, -20, 30, 100, 30));
        Territory casa = create(manager, "Casa", "lumeriaterritories:house", new BoundingBox(0, 60, 0, 9, 70, 9));
        manager.setOwner(casa, dev.m_20148_());
        manager.setMemberRole(cidade, alice.m_20148_(), Role.MEMBER);
        BlockPos inCasa = new BlockPos(5, 64, 5);
        BlockPos inCidade = new BlockPos(-10, 64, -10);
        BlockPos outside = new BlockPos(100, 64, 100);

        // Outside any territory the registered defaults apply, and inside Cidade the bank type's
        // datapack defaults apply. Casa is a house with no such defaults, yet Bob can open the
        // vault there, so the value comes from the enclosing Cidade.
        assertFalse(TerritoryApi.hasPermission(bob, outside, OPEN_VAULT));
        assertTrue(TerritoryApi.getFlag(level, outside, ALARMS));
        assertTrue(TerritoryApi.hasPermission(bob, inCidade, OPEN_VAULT));
        assertFalse(TerritoryApi.getFlag(level, inCidade, ALARMS));
        assertTrue(TerritoryApi.hasPermission(bob, inCasa, OPEN_VAULT));
        // Overrides set on Casa itself then win over what it inherited from Cidade.
        manager.setPermissionOverride(casa, Role.VISITOR, OPEN_VAULT.id(), false);
        manager.setFlagOverride(casa, ALARMS.id(), true);
        assertFalse(TerritoryApi.hasPermission(bob, inCasa, OPEN_VAULT));
        assertTrue(TerritoryApi.getFlag(level, inCasa, ALARMS));

        // At a point inside both territories, getTerritoryAt returns the inner Casa. Name lookup
        // finds 'Cidade' when asked for 'cidade', whatever the letter case.
        assertEquals(casa.id(), TerritoryApi.getTerritoryAt(level, inCasa).orElseThrow().id());
        assertEquals(cidade.id(), TerritoryApi.getTerritoryByName(level, "cidade").orElseThrow().id());
        assertEquals(List.of(casa.id()), TerritoryApi.getTerritoriesOwnedBy(level, dev.m_20148_()).stream().map(TerritoryView::id).toList());
        // Alice's MEMBER role in Cidade does not carry into Casa, where she is a VISITOR.
        assertEquals(Role.MEMBER, TerritoryApi.getRole(alice, inCidade));
        assertEquals(Role.VISITOR, TerritoryApi.getRole(alice, inCasa));
        assertEquals(Role.OWNER, TerritoryApi.getRole(dev, inCasa));

        // Sets a 7-day schedule, 3 days of grace, policy byte 1 with a threshold of 2, and enables
        // the tax from tick 0.
        manager.setForSale(casa, true, Price.currency(700));
        manager.setTaxScheduleDays(casa, 7, 0);
        manager.setTaxGracePeriod(casa, 3);
        manager.setTaxPolicy(casa, (byte) 1, 2);
        manager.setTaxEnabled(casa, true, 0);
        TerritoryView view = TerritoryApi.getTerritoryAt(level, inCasa).orElseThrow();
        // Casa was created with a null parent, yet its view reports Cidade as parent, so the
        // manager links it by containment. A type with no display_name falls back to its id
        // string.
        assertEquals(List.of(new RegionBounds(Level.f_46428_, new BoundingBox(0, 60, 0, 9, 70, 9))), view.regions());
        assertEquals(Optional.of(dev.m_20148_()), view.owner());
        assertEquals(Optional.of(cidade.id()), view.parentId());
        assertEquals(Price.currency(700), view.price());
        assertEquals("lumeriaterritories:house", view.typeDisplayName());
        assertEquals("Banco", TerritoryApi.getTerritoryAt(level, inCidade).orElseThrow().typeDisplayName());
        assertEquals(7, view.taxDaysRemaining());
        assertFalse(view.isTaxInGracePeriod());
        // After 8 days of 24_000 ticks, the 7-day cycle has passed unpaid and Casa is one day into
        // its 3-day grace, leaving 2 days. Policy byte 1 reads back as BLOCK.
        host.tick(8 * 24_000);
        assertTrue(view.isTaxInGracePeriod());
        assertEquals(2, view.taxDaysRemaining());
        assertEquals("BLOCK", view.taxPolicy());
        assertEquals(2, view.taxMissedThreshold());

        // On the client's level every query gives an empty answer or the registered default, and
        // the client player counts as a VISITOR even inside Casa.
        LocalPlayer client = Minecraft.m_91087_().f_91074_;
        Level clientLevel = client.m_9236_();
        assertTrue(TerritoryApi.getTerritoryAt(clientLevel, inCasa).isEmpty());
        assertTrue(TerritoryApi.getTerritoryByName(clientLevel, "Casa").isEmpty());
        assertTrue(TerritoryApi.getTerritoriesOwnedBy(clientLevel, dev.m_20148_()).isEmpty());
        assertFalse(TerritoryApi.hasPermission(client, inCidade, OPEN_VAULT));
        assertTrue(TerritoryApi.getFlag(clientLevel, inCidade, ALARMS));
        assertEquals(Role.VISITOR, TerritoryApi.getRole(client, inCasa));
    }
}
