/*
 * Starts a Host and checks that loading the mod registered what the rest of the code relies on:
 * the built-in permissions and flags, the selection wand and coin items, the network messages and
 * the /territory command.
 */
package com.selvenix.territories.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvenix.territories.mod.item.SelectionWandItem;
import com.selvenix.territories.mod.network.NetworkHandler;
import com.selvenix.territories.mod.territory.FlagRegistry;
import com.selvenix.territories.mod.territory.Flags;
import com.selvenix.territories.mod.territory.PermissionRegistry;
import com.selvenix.territories.mod.territory.Permissions;

import host.Host;

import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SelvenixTerritoriesTest {
    @Test
    void theHostLoadsTheModAsForgeDoes(@TempDir Path world) {
        Host host = Host.start(world, true);

        assertTrue(PermissionRegistry.all().containsAll(java.util.List.of(Permissions.BREAK_BLOCKS, Permissions.SLEEP)));
        // Counting only ids in the SelvenixTerritories.MODID namespace keeps permissions
        // registered by other mods out of the 13.
        assertEquals(13, PermissionRegistry.all().stream().filter(p -> p.id().m_135827_().equals(SelvenixTerritories.MODID)).count());
        assertEquals(Flags.ALLOW_TELEPORT, FlagRegistry.get(new ResourceLocation("lumeriaterritories:allow_teleport")));
        assertTrue(ForgeRegistries.ITEMS.getValue(new ResourceLocation("lumeriaterritories:selection_wand")) instanceof SelectionWandItem);
        assertNotNull(ForgeRegistries.ITEMS.getValue(new ResourceLocation("livingtales:gold_coin")));
        // The channel must hold exactly 12 message types, so adding or removing a packet changes
        // this number.
        assertEquals(12, NetworkHandler.CHANNEL.messageCount());
        assertNotNull(host.server().getDispatcher().getRoot().getChild("territory"));
    }
}
