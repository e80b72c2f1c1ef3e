// Stand-in for Minecraft's BlockHitResult: an aim that hits a block.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;

    public BlockHitResult(BlockPos pos) {
        this.pos = pos;
    }

    /** getBlockPos(). */
    public BlockPos m_82425_() {
        return pos;
    }
}
