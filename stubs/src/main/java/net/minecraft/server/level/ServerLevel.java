// Stand-in for Minecraft's ServerLevel: the server's level, with its saved data.
package net.minecraft.server.level;

import java.nio.file.Path;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dataFolder) {
        super(dimension, false, newStorage());
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder);
    }

    /** getServer(). */
    public MinecraftServer m_7654_() {
        return server;
    }

    /** getDataStorage(). */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** The blocks and time of this level, for a client-side view of it. */
    public Storage sharedStorage() {
        return storage();
    }
}
