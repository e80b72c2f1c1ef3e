// Stand-in for Minecraft's MinecraftServer: one overworld, its players and commands, and the tick loop.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public MinecraftServer(Path worldFolder) {
        this.overworld = new ServerLevel(this, Level.f_46428_, worldFolder.resolve("data"));
    }

    /** overworld(). */
    public ServerLevel m_129783_() {
        return overworld;
    }

    /** getPlayerList(). */
    public PlayerList m_6846_() {
        return playerList;
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** One tick: START, the day time advances by one, END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        // The day time advances on every tick here, with no game rule check, where Minecraft
        // honours the daylight-cycle rule.
        overworld.setDayTime(overworld.m_46468_() + 1);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    public void save() throws IOException {
        overworld.m_8895_().save();
    }
}
