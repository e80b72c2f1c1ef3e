// Stand-in for Minecraft's ServerPlayer: a player on the server, an operator or not.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    @Override
    protected int getPermissionLevel() {
        return server.m_6846_().isOp(m_20148_()) ? 4 : 0;
    }
}
