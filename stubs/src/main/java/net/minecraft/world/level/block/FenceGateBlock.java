// Stand-in for Minecraft's FenceGateBlock: the kind of block a right click is checked against.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.MapColor;

public class FenceGateBlock extends Block {
    public FenceGateBlock(MapColor mapColor) {
        super(mapColor);
    }
}
