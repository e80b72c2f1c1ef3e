// Stand-in for Minecraft's LevelAccessor: the view of a level that some events hand out.
package net.minecraft.world.level;

public interface LevelAccessor {
}
