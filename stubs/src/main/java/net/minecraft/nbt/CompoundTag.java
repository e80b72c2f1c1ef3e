// Stand-in for Minecraft's NBT: a compound tag (type 10), an insertion-ordered map of names to tags.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {
    }

    /** putUUID: stored as an int array of 4 ints (most significant bits first). */
    public void m_128362_(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        put(key, IntArrayTag.valueOf(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    /** getUUID; throws IllegalArgumentException when hasUUID is false. */
    public UUID m_128342_(String key) {
        if (!m_128403_(key)) {
            throw new IllegalArgumentException("Expected UUID int array of length 4 at '" + key + "', found " + tags.get(key));
        }
        int[] a = ((IntArrayTag) tags.get(key)).m_128648_();
        long most = ((long) a[0] << 32) | (a[1] & 0xFFFFFFFFL);
        long least = ((long) a[2] << 32) | (a[3] & 0xFFFFFFFFL);
        return new UUID(most, least);
    }

    /** hasUUID */
    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag array && array.m_128648_().length == 4;
    }

    /** putString */
    public void m_128359_(String key, String value) {
        put(key, StringTag.valueOf(value));
    }

    /** getString */
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.m_7916_() : "";
    }

    /** put: returns the previous tag, or null. */
    public Tag m_128365_(String key, Tag value) {
        return put(key, value);
    }

    /** getCompound: the stored compound, or a new empty one (not inserted). */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** putBoolean */
    public void m_128379_(String key, boolean value) {
        put(key, ByteTag.valueOf((byte) (value ? 1 : 0)));
    }

    /** getBoolean */
    public boolean m_128471_(String key) {
        return m_128445_(key) != 0;
    }

    /** putByte */
    public void m_128344_(String key, byte value) {
        put(key, ByteTag.valueOf(value));
    }

    /** getByte */
    public byte m_128445_(String key) {
        return tags.get(key) instanceof NumericTag n ? n.m_7063_() : 0;
    }

    /** putInt */
    public void m_128405_(String key, int value) {
        put(key, IntTag.valueOf(value));
    }

    /** getInt */
    public int m_128451_(String key) {
        return tags.get(key) instanceof NumericTag n ? n.m_7047_() : 0;
    }

    /** putLong */
    public void m_128356_(String key, long value) {
        put(key, LongTag.valueOf(value));
    }

    /** getLong */
    public long m_128454_(String key) {
        return tags.get(key) instanceof NumericTag n ? n.m_7046_() : 0L;
    }

    /** contains */
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** get: null when absent. */
    public Tag m_128423_(String key) {
        return tags.get(key);
    }

    /** getAllKeys */
    public Set<String> m_128431_() {
        return tags.keySet();
    }

    /** getList: the stored list when its element type matches (an empty list matches any), else a new empty list. */
    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.m_7264_() == elementType)) {
            return list;
        }
        return new ListTag();
    }

    private Tag put(String key, Tag value) {
        return tags.put(key, value);
    }

    @Override
    public byte m_7060_() {
        return 10;
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}
