// Stand-in for Minecraft's NBT: the common interface of all tags.
package net.minecraft.nbt;

public interface Tag {
    /** Type id: END 0, BYTE 1, INT 3, LONG 4, STRING 8, LIST 9, COMPOUND 10, INT_ARRAY 11. */
    byte m_7060_();
}
