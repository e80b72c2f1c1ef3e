// Stand-in for Minecraft's TrapDoorBlock: the kind of block a right click is checked against.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.MapColor;

public class TrapDoorBlock extends Block {
    public TrapDoorBlock(MapColor mapColor) {
        super(mapColor);
    }
}
