// Stand-in for Minecraft's DoorBlock: the kind of block a right click is checked against.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.MapColor;

public class DoorBlock extends Block {
    public DoorBlock(MapColor mapColor) {
        super(mapColor);
    }
}
