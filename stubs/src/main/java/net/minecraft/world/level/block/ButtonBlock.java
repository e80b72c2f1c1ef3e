// Stand-in for Minecraft's ButtonBlock: the kind of block a right click is checked against.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.MapColor;

public class ButtonBlock extends Block {
    public ButtonBlock(MapColor mapColor) {
        super(mapColor);
    }
}
