// Stand-in for Minecraft's HitResult: what a player's aim hits.
package net.minecraft.world.phys;

public abstract class HitResult {
}
