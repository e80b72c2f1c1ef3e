// Stand-in for Minecraft's Level: a flat world (grass at y 63 over dirt and stone) with placed blocks,
// block entities and a day time, loaded in a fixed square around 0,0.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class Level implements LevelAccessor {
    /** OVERWORLD. */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    /** Blocks from -LOADED_RADIUS to LOADED_RADIUS - 1 on X and Z are loaded. */
    public static final int LOADED_RADIUS = 96;
    private static final int MIN_Y = -64;
    private static final int GROUND_Y = 63;

    /** isClientSide. */
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final Storage storage;

    /** The blocks and time of a world, shared by the server's level and the client's view of it. */
    protected static final class Storage {
        private final Map<BlockPos, BlockState> placed = new HashMap<>();
        private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
        private final Map<Long, Integer> topPlaced = new HashMap<>();
        private long dayTime;
    }

    protected Level(ResourceKey<Level> dimension, boolean clientSide, Storage storage) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.storage = storage;
    }

    protected static Storage newStorage() {
        return new Storage();
    }

    protected Storage storage() {
        return storage;
    }

    /** dimension(). */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** getDayTime(). */
    public long m_46468_() {
        return storage.dayTime;
    }

    public void setDayTime(long dayTime) {
        storage.dayTime = dayTime;
    }

    /** getMinBuildHeight(). */
    public int m_141937_() {
        return MIN_Y;
    }

    /** hasChunkAt(pos). */
    public boolean m_46749_(BlockPos pos) {
        return pos.m_123341_() >= -LOADED_RADIUS && pos.m_123341_() < LOADED_RADIUS
                && pos.m_123343_() >= -LOADED_RADIUS && pos.m_123343_() < LOADED_RADIUS;
    }

    /** getBlockState(pos). */
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = storage.placed.get(pos);
        if (state != null) {
            return state;
        }
        int y = pos.m_123342_();
        Block block = y < MIN_Y || y > GROUND_Y ? Blocks.AIR : y == GROUND_Y ? Blocks.GRASS_BLOCK : y >= GROUND_Y - 3 ? Blocks.DIRT : Blocks.STONE;
        return block.m_49966_();
    }

    /** getBlockEntity(pos). */
    public BlockEntity m_7702_(BlockPos pos) {
        return storage.blockEntities.get(pos);
    }

    /** setBlockAndUpdate(pos, state): places the block, and its block entity where it has one. */
    public boolean m_46597_(BlockPos pos, BlockState state) {
        storage.placed.put(pos, state);
        storage.topPlaced.merge(column(pos.m_123341_(), pos.m_123343_()), pos.m_123342_(), Math::max);
        BlockEntity entity = state.m_60734_().newBlockEntity(pos, state);
        if (entity != null) {
            storage.blockEntities.put(pos, entity);
        } else {
            storage.blockEntities.remove(pos);
        }
        return true;
    }

    /** getHeight(type, x, z): the first free Y above the top block of the column. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        int y = Math.max(GROUND_Y, storage.topPlaced.getOrDefault(column(x, z), MIN_Y));
        while (y >= MIN_Y && m_8055_(new BlockPos(x, y, z)).m_60734_() == Blocks.AIR) {
            y--;
        }
        return y + 1;
    }

    private static long column(int x, int z) {
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }
}
