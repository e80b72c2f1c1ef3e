// Stand-in for Minecraft's BlockState: the single state of a block.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.MapColor;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    /** getBlock(). */
    public Block m_60734_() {
        return block;
    }

    /** getMapColor(level, pos). */
    public MapColor m_284242_(Level level, BlockPos pos) {
        return block.mapColor();
    }
}
