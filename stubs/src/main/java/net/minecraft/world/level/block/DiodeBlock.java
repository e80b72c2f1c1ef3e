// Stand-in for Minecraft's DiodeBlock: the kind of block a right click is checked against.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.MapColor;

public abstract class DiodeBlock extends Block {
    protected DiodeBlock(MapColor mapColor) {
        super(mapColor);
    }
}
