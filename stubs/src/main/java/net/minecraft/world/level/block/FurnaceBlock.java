// Stand-in for Minecraft's FurnaceBlock: a furnace.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.MapColor;

public class FurnaceBlock extends AbstractFurnaceBlock {
    public FurnaceBlock(MapColor mapColor) {
        super(mapColor);
    }
}
