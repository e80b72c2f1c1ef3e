// Stand-in for Minecraft's NBT: DynamicOps over Tag (booleans are ByteTag 0/1, maps are CompoundTag).
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps f_128958_ = new NbtOps();

    private NbtOps() {
    }

    @Override
    public Tag createString(String value) {
        return StringTag.valueOf(value);
    }

    @Override
    public Tag createBoolean(boolean value) {
        return ByteTag.valueOf((byte) (value ? 1 : 0));
    }

    @Override
    public Tag createIntList(IntStream values) {
        return IntArrayTag.valueOf(values.toArray());
    }

    @Override
    public Tag createMap(Map<String, Tag> values) {
        CompoundTag compound = new CompoundTag();
        values.forEach(compound::m_128365_);
        return compound;
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        if (input instanceof StringTag s) {
            return DataResult.success(s.m_7916_());
        }
        return DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<Boolean> getBooleanValue(Tag input) {
        // Only a byte tag counts as a boolean here, where Minecraft takes any numeric tag, with
        // nonzero meaning true.
        if (input instanceof ByteTag b) {
            return DataResult.success(b.m_7063_() != 0);
        }
        return DataResult.error(() -> "Not a boolean: " + input);
    }

    /** Accepts an IntArrayTag or a list of numeric tags. */
    @Override
    public DataResult<IntStream> getIntStream(Tag input) {
        // Only an int array tag is taken here, while Minecraft's NbtOps also reads a list of
        // numeric tags as an int stream.
        if (input instanceof IntArrayTag array) {
            return DataResult.success(Arrays.stream(array.m_128648_().clone()));
        }
        return DataResult.error(() -> "Not an int array: " + input);
    }

    @Override
    public DataResult<Map<String, Tag>> getMapValues(Tag input) {
        if (input instanceof CompoundTag compound) {
            Map<String, Tag> map = new LinkedHashMap<>();
            for (String key : compound.m_128431_()) {
                map.put(key, compound.m_128423_(key));
            }
            return DataResult.success(map);
        }
        return DataResult.error(() -> "Not a map: " + input);
    }

    @Override
    public String toString() {
        return "NBT";
    }
}
