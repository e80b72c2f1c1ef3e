// Stand-in for Minecraft's PlayerRideable: marks an entity a player can mount.
package net.minecraft.world.entity;

public interface PlayerRideable {
}
