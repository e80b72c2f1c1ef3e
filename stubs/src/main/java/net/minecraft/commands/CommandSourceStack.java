// Stand-in for Minecraft's CommandSourceStack: who runs a command, with their operator level.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class CommandSourceStack {
    private final Entity entity;
    private final int permissionLevel;

    public CommandSourceStack(Entity entity, int permissionLevel) {
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    /** hasPermission(level). */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** getPlayerOrException(). */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /** getServer(). */
    public MinecraftServer m_81377_() {
        return entity.m_20194_();
    }

    /** sendSuccess(message, broadcastToOps). */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        // broadcastToOps is ignored: unlike the game, no operator is told.
        if (entity instanceof Player player) {
            player.m_5661_(message.get(), false);
        }
    }

    /** sendFailure(message): shown in red. */
    public void m_81352_(Component message) {
        if (entity instanceof Player player) {
            // Only a mutable message turns red; the game colours any message.
            player.m_5661_(message instanceof MutableComponent m ? m.m_130940_(ChatFormatting.RED) : message, false);
        }
    }
}
