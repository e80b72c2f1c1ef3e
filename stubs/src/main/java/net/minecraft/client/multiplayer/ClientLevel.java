// Stand-in for Minecraft's ClientLevel: the client's view of a server level, sharing its blocks and day time.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ServerLevel source) {
        super(source.m_46472_(), true, source.sharedStorage());
    }
}
