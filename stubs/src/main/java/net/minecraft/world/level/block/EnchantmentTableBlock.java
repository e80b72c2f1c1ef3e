// Stand-in for Minecraft's EnchantmentTableBlock: the kind of block a right click is checked against.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.MapColor;

public class EnchantmentTableBlock extends Block {
    public EnchantmentTableBlock(MapColor mapColor) {
        super(mapColor);
    }
}
