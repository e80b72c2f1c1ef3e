// Stand-in for Minecraft's AbstractFurnaceBlock: the kind of block a right click is checked against.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.MapColor;

public abstract class AbstractFurnaceBlock extends Block {
    protected AbstractFurnaceBlock(MapColor mapColor) {
        super(mapColor);
    }
}
