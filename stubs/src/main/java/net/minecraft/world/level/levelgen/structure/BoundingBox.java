// Stand-in for Minecraft's BoundingBox: an inclusive integer box, with its codec of six ints.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;

public class BoundingBox {
    /** CODEC: minX minY minZ maxX maxY maxZ. */
    public static final Codec<BoundingBox> f_162354_ = Codec.INT_STREAM.comapFlatMap(stream -> {
        int[] v = stream.toArray();
        return v.length == 6 ? DataResult.success(new BoundingBox(v[0], v[1], v[2], v[3], v[4], v[5]))
                : DataResult.error(() -> "Not a bounding box of six ints: " + v.length + " values");
    }, box -> IntStream.of(box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ));

    private final int minX;
    private final int minY;
    private final int minZ;
    private final int maxX;
    private final int maxY;
    private final int maxZ;

    /**
     * Bounds are stored as given, while Minecraft's constructor puts swapped minimum and maximum
     * back in order, so an inverted box stays inverted here and isInside is false for every
     * position.
     */
    public BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    public int m_162395_() { return minX; }
    public int m_162396_() { return minY; }
    public int m_162398_() { return minZ; }
    public int m_162399_() { return maxX; }
    public int m_162400_() { return maxY; }
    public int m_162401_() { return maxZ; }

    /** isInside(pos). */
    public boolean m_71051_(BlockPos pos) {
        return pos.m_123341_() >= minX && pos.m_123341_() <= maxX && pos.m_123343_() >= minZ
                && pos.m_123343_() <= maxZ && pos.m_123342_() >= minY && pos.m_123342_() <= maxY;
    }

    public int m_71056_() { return maxX - minX + 1; }
    public int m_71057_() { return maxY - minY + 1; }
    public int m_71058_() { return maxZ - minZ + 1; }

    @Override
    public boolean equals(Object o) {
        return o instanceof BoundingBox b && b.minX == minX && b.minY == minY && b.minZ == minZ
                && b.maxX == maxX && b.maxY == maxY && b.maxZ == maxZ;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(minX, minY, minZ, maxX, maxY, maxZ);
    }

    @Override
    public String toString() {
        return "BoundingBox{" + minX + " " + minY + " " + minZ + " -> " + maxX + " " + maxY + " " + maxZ + "}";
    }
}
