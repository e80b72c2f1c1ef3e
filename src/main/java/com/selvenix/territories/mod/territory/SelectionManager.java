/*
 * Tracks, per player UUID, a pending two-corner selection in one dimension. The selection is kept
 * in a static in-memory map until clear removes it. Each corner setter replaces the stored record
 * and carries over the other corner only when that corner was set in the same dimension.
 */
package com.selvenix.territories.mod.territory;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Guarda temporariamente as duas posicoes que cada jogador marcou.
 */
public final class SelectionManager {
    private static final Map<UUID, Selection> SELECTIONS = new HashMap<>();

    private SelectionManager() {
    }

    public record Selection(ResourceKey<Level> dimension, BlockPos corner1, BlockPos corner2) {
        public boolean isComplete() {
            return corner1 != null && corner2 != null;
        }
    }

    public static void setCorner1(UUID playerId, ResourceKey<Level> dimension, BlockPos pos) {
        Selection current = SELECTIONS.get(playerId);
        // Example: corner2 set in the overworld, then corner1 set in the nether, gives a nether
        // selection with corner2 null, so isComplete is false.
        BlockPos corner2 = current != null && current.dimension().equals(dimension) ? current.corner2() : null;
        SELECTIONS.put(playerId, new Selection(dimension, pos, corner2));
    }

    public static void setCorner2(UUID playerId, ResourceKey<Level> dimension, BlockPos pos) {
        Selection current = SELECTIONS.get(playerId);
        BlockPos corner1 = current != null && current.dimension().equals(dimension) ? current.corner1() : null;
        SELECTIONS.put(playerId, new Selection(dimension, corner1, pos));
    }

    /**
     * Empty when the player has set no corner since the last clear.
     */
    public static Optional<Selection> get(UUID playerId) {
        return Optional.ofNullable(SELECTIONS.get(playerId));
    }

    public static void clear(UUID playerId) {
        SELECTIONS.remove(playerId);
    }
}
