// Stand-in for Minecraft's NBT: an int array tag (type 11).
package net.minecraft.nbt;

import java.util.Arrays;

public final class IntArrayTag implements Tag {
    private final int[] data;

    public IntArrayTag(int[] data) {
        // The array is copied here, while Minecraft's constructor keeps the caller's array.
        this.data = data.clone();
    }

    public static IntArrayTag valueOf(int[] data) {
        return new IntArrayTag(data);
    }

    /** getAsIntArray */
    public int[] m_128648_() {
        return data;
    }

    @Override
    public byte m_7060_() {
        return 11;
    }

    @Override
    public String toString() {
        return Arrays.toString(data);
    }
}
