/*
 * Turns block clicks made with the selection wand into the two corners of a per-player selection.
 * A left click stores corner 1 and a right click stores corner 2 in SelectionManager, keyed by the
 * player's m_20148_ value and the level's m_46472_ key. Each handler cancels the click and
 * confirms the position with a green message.
 */
package com.selvenix.territories.mod.event;

import com.selvenix.territories.mod.SelvenixTerritories;
import com.selvenix.territories.mod.registry.ModItems;
import com.selvenix.territories.mod.territory.SelectionManager;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = SelvenixTerritories.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class WandInteractionEvents {
    private WandInteractionEvents() {}

    @SubscribeEvent
    public static void onLeftClick(PlayerInteractEvent.LeftClickBlock event) {
        Player player = event.getEntity();
        // Returning before the cancel leaves non-wand clicks, and any click while the level's
        // f_46443_ flag is set, to normal handling.
        if (player.m_9236_().f_46443_ || !isHoldingWand(player)) {
            return;
        }
        // Cancelling stops the wand click from acting on the block it selects.
        event.setCanceled(true);
        SelectionManager.setCorner1(player.m_20148_(), player.m_9236_().m_46472_(), event.getPos());
        notify(player, "Canto 1 definido em " + format(event.getPos()));
    }

    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        if (player.m_9236_().f_46443_ || !isHoldingWand(player)) {
            return;
        }
        event.setCanceled(true);
        SelectionManager.setCorner2(player.m_20148_(), player.m_9236_().m_46472_(), event.getPos());
        notify(player, "Canto 2 definido em " + format(event.getPos()));
    }

    private static boolean isHoldingWand(Player player) {
        return player.m_21205_().m_150930_(ModItems.SELECTION_WAND.get());
    }

    private static String format(BlockPos pos) {
        // Joins the three coordinate values with ", ", for example "10, 64, -3".
        return pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_();
    }

    private static void notify(Player player, String message) {
        // Only a ServerPlayer gets the confirmation; any other Player is skipped silently.
        if (player instanceof ServerPlayer) {
            player.m_5661_(Component.m_237113_(message).m_130940_(ChatFormatting.GREEN), true);
        }
    }
}
