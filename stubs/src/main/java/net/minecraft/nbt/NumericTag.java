// Stand-in for Minecraft's NBT: common base of the numeric tags (byte, int, long).
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    private final long value;

    NumericTag(long value) {
        this.value = value;
    }

    /** getAsByte. */
    public byte m_7063_() {
        return (byte) value;
    }

    /** getAsInt. */
    public int m_7047_() {
        return (int) value;
    }

    /** getAsLong. */
    public long m_7046_() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
