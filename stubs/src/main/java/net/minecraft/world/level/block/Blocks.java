// Stand-in for Minecraft's Blocks: the blocks of the flat world.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.MapColor;

public final class Blocks {
    public static final Block AIR = new Block(MapColor.f_283808_);
    public static final Block GRASS_BLOCK = new Block(MapColor.GRASS);
    public static final Block DIRT = new Block(MapColor.DIRT);
    public static final Block STONE = new Block(MapColor.STONE);

    private Blocks() {
    }
}
