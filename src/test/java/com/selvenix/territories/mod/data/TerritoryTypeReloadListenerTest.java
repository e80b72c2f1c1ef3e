/*
 * Writes territory type JSON files into a data pack under the temporary world before the server
 * starts. It then checks what the type registry loaded and how a territory of one of those types
 * answers permission, flag and name lookups through TerritoryApi. Only files that parse become
 * types. Their defaults apply to a territory that sets no overrides of its own.
 */
package com.selvenix.territories.mod.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvenix.territories.api.TerritoryApi;
import com.selvenix.territories.mod.territory.Flags;
import com.selvenix.territories.mod.territory.Permissions;

import host.Host;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TerritoryTypeReloadListenerTest {
    @Test
    void typesFromADataPackDecideDefaultsAndColour(@TempDir Path world) throws IOException {
        // The data/testpack/territory_types path gives ids in the testpack namespace, named after
        // each file, such as testpack:market.
        Path types = Files.createDirectories(world.resolve("datapacks/test/data/testpack/territory_types"));
        Files.writeString(types.resolve("market.json"), """
                {"display_name": "Mercado", "color": "#FF8800",
                 "default_role_permissions": {"VISITOR": {"lumeriaterritories:break_blocks": false}},
                 "default_flags": {"lumeriaterritories:allow_pvp": false}}""");
        // Fortress sets only default flags, so the other fields may be left out.
        Files.writeString(types.resolve("fortress.json"), "{\"default_flags\": {\"lumeriaterritories:allow_explosions\": false}}");
        // Here allow_nesting holds a string, and this file is absent from the registry checked
        // below.
        Files.writeString(types.resolve("broken.json"), "{\"allow_nesting\": \"yes\"}");
        // The server starts after the files exist, so the data pack is read when it loads.
        Host host = Host.start(world, true);

        ResourceLocation market = new ResourceLocation("testpack:market");
        // Exactly the two valid types are registered, with no other id.
        assertEquals(Set.of(market, new ResourceLocation("testpack:fortress")), TerritoryTypeRegistry.all().keySet());
        // The color string #FF8800 becomes the integer 0xFF8800.
        assertEquals(0xFF8800, TerritoryTypeRegistry.colorFor(market));

        ServerPlayer dev = host.player("Dev");
        ServerPlayer visitor = host.join("Bob", false);
        host.perform(dev, "give lumeriaterritories:selection_wand 1");
        host.perform(dev, "leftclick 0 63 0");
        host.perform(dev, "rightclick 9 70 9");
        host.perform(dev, "/territory create Feira testpack:market");
        BlockPos inside = new BlockPos(5, 64, 5);
        // Bob has no role in Feira, so the VISITOR default denies him breaking. Placing is not
        // listed in the type and stays allowed.
        assertFalse(TerritoryApi.hasPermission(visitor, inside, Permissions.BREAK_BLOCKS));
        assertTrue(TerritoryApi.hasPermission(visitor, inside, Permissions.PLACE_BLOCKS));
        // Market turns PvP off but says nothing about explosions, which stay allowed.
        assertFalse(TerritoryApi.getFlag(visitor.m_9236_(), inside, Flags.ALLOW_PVP));
        assertTrue(TerritoryApi.getFlag(visitor.m_9236_(), inside, Flags.ALLOW_EXPLOSIONS));
        assertEquals("Mercado", TerritoryApi.getTerritoryAt(visitor.m_9236_(), inside).orElseThrow().typeDisplayName());
    }
}
