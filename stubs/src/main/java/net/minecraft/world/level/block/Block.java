// Stand-in for Minecraft's Block: a block type with one state and a map colour.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

public class Block {
    private final MapColor mapColor;
    private final BlockState defaultState = new BlockState(this);

    public Block(MapColor mapColor) {
        this.mapColor = mapColor;
    }

    public MapColor mapColor() {
        return mapColor;
    }

    /** defaultBlockState(). */
    public BlockState m_49966_() {
        return defaultState;
    }

    /** The block entity placed with this block, or null when it has none. */
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return null;
    }
}
