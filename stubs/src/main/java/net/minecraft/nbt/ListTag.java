// Stand-in for Minecraft's NBT: a list tag (type 9) holding tags of a single element type.
package net.minecraft.nbt;

import java.util.ArrayList;

public final class ListTag extends ArrayList<Tag> implements Tag {
    /** getCompound: the element at index, or an empty tag when it is not a compound. */
    public CompoundTag m_128728_(int index) {
        return get(index) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    /** The type id of the elements, 0 when empty. */
    public byte m_7264_() {
        return isEmpty() ? 0 : get(0).m_7060_();
    }

    @Override
    public byte m_7060_() {
        return 9;
    }
}
