// Stand-in for Minecraft's Heightmap: the heightmap type the map screen asks for.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE
    }
}
