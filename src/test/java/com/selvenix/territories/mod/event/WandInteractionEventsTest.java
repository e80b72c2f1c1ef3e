/*
 * Posts click events straight to the Forge bus to check the selection wand. On the server, a held
 * wand turns a left click into corner 1 and a right click into corner 2, and each click is
 * cancelled and shows a green action-bar message. Both corners are stored, with the dimension, in
 * SelectionManager for that player. A click without the wand, or from the client-side player,
 * stays uncancelled and stores no selection and sends no message.
 */
package com.selvenix.territories.mod.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvenix.territories.mod.registry.ModItems;
import com.selvenix.territories.mod.territory.SelectionManager;

import host.Host;

import java.nio.file.Path;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WandInteractionEventsTest {
    @TempDir
    Path world;

    @Test
    void wandClicksSetTheCornersOnTheServer() {
        Host host = Host.start(world, true);
        ServerPlayer wanda = host.join("Wanda", false);
        // The wand must be held for the clicks below to count.
        host.perform(wanda, "give lumeriaterritories:selection_wand 1");

        PlayerInteractEvent.LeftClickBlock left = new PlayerInteractEvent.LeftClickBlock(wanda, new BlockPos(1, 63, -2));
        MinecraftForge.EVENT_BUS.post(left);
        // The wand click is consumed, and its feedback is the first message Wanda gets.
        assertTrue(left.isCanceled());
        Player.Message message = wanda.messages().get(0);
        // Coordinates are printed as given, negative z included.
        assertEquals("Canto 1 definido em 1, 63, -2", message.text().getString());
        assertEquals(ChatFormatting.GREEN, ((MutableComponent) message.text()).getColor());
        assertTrue(message.actionBar());

        PlayerInteractEvent.RightClickBlock right = new PlayerInteractEvent.RightClickBlock(wanda, new BlockPos(7, 70, 3));
        MinecraftForge.EVENT_BUS.post(right);
        assertTrue(right.isCanceled());
        assertEquals("Canto 2 definido em 7, 70, 3", wanda.messages().get(1).text().getString());
        // Once both corners exist, the selection can be read back for Wanda.
        SelectionManager.Selection selection = SelectionManager.get(wanda.m_20148_()).orElseThrow();
        // It equals a Selection of the same dimension, with the left-click corner first and the
        // right-click corner second.
        assertEquals(new SelectionManager.Selection(Level.f_46428_, new BlockPos(1, 63, -2), new BlockPos(7, 70, 3)), selection);
    }

    @Test
    void withoutTheWandOrOnTheClientTheClickIsLeftAlone() {
        Host host = Host.start(world, true);
        ServerPlayer walter = host.join("Walter", false);
        // Walter never got the wand, so his click is left alone.
        PlayerInteractEvent.LeftClickBlock bare = new PlayerInteractEvent.LeftClickBlock(walter, new BlockPos(1, 63, 1));
        MinecraftForge.EVENT_BUS.post(bare);
        assertFalse(bare.isCanceled());

        LocalPlayer client = Minecraft.m_91087_().f_91074_;
        // The client player holds the wand in slot 0, yet its click is not handled.
        client.m_150109_().m_6836_(0, new ItemStack(ModItems.SELECTION_WAND.get(), 1));
        PlayerInteractEvent.RightClickBlock onClient = new PlayerInteractEvent.RightClickBlock(client, new BlockPos(2, 63, 2));
        MinecraftForge.EVENT_BUS.post(onClient);
        assertFalse(onClient.isCanceled());
        // Neither click left a selection for Walter or a message for either player.
        assertTrue(SelectionManager.get(walter.m_20148_()).isEmpty());
        assertTrue(client.messages().isEmpty() && walter.messages().isEmpty());
    }
}
