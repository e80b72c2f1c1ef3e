// Stand-in for Minecraft's RepeaterBlock: a redstone repeater.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.MapColor;

public class RepeaterBlock extends DiodeBlock {
    public RepeaterBlock(MapColor mapColor) {
        super(mapColor);
    }
}
