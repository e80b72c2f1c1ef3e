// Stand-in for Minecraft's LeverBlock: the kind of block a right click is checked against.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.MapColor;

public class LeverBlock extends Block {
    public LeverBlock(MapColor mapColor) {
        super(mapColor);
    }
}
