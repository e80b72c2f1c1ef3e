// Stand-in for Minecraft's Entity: something with an id and a position in a level.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private final UUID uuid;
    private final Level level;
    private double x;
    private double y;
    private double z;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    /** getUUID(). */
    public UUID m_20148_() {
        return uuid;
    }

    /** level(). */
    public Level m_9236_() {
        return level;
    }

    /** setPos(x, y, z). */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** blockPosition(). */
    public BlockPos m_20183_() {
        return new BlockPos(m_146903_(), (int) Math.floor(y), m_146907_());
    }

    /** getBlockX(). */
    public int m_146903_() {
        return (int) Math.floor(x);
    }

    /** getBlockZ(). */
    public int m_146907_() {
        return (int) Math.floor(z);
    }

    /** getServer(): null on the client. */
    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel serverLevel ? serverLevel.m_7654_() : null;
    }

    /** createCommandSourceStack(). */
    public CommandSourceStack m_20203_() {
        // Only the entity and its permission level go in here, while Minecraft's source also
        // carries position, rotation, level, name and server.
        return new CommandSourceStack(this, getPermissionLevel());
    }

    protected int getPermissionLevel() {
        return 0;
    }
}
