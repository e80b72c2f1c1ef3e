// Stand-in for Minecraft's NBT: common base of the numeric tags (byte, int, long).
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    /** getAsByte */
    public abstract byte m_7063_();

    /** getAsInt */
    public abstract int m_7047_();

    /** getAsLong */
    public abstract long m_7046_();
}
