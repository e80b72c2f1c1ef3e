// Stand-in for Minecraft's NBT: a list tag (type 9) holding tags of a single element type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public final class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    public ListTag() {
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    /** Inserts a tag; it must not be END and must match the type of the elements already present. */
    @Override
    public void add(int index, Tag tag) {
        Objects.requireNonNull(tag, "null tag");
        byte id = tag.m_7060_();
        if (id == 0) {
            throw new UnsupportedOperationException("Cannot add an END tag to a list");
        }
        if (!list.isEmpty() && id != type) {
            throw new UnsupportedOperationException("Trying to add tag of type " + id + " to list of " + type);
        }
        type = id;
        list.add(index, tag);
    }

    /** getCompound: the element at index, or an empty tag when out of range or not a compound. */
    public CompoundTag m_128728_(int index) {
        if (index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag compound) {
            return compound;
        }
        return new CompoundTag();
    }

    /** Element type id, 0 when empty. */
    public byte m_7264_() {
        return list.isEmpty() ? 0 : type;
    }

    @Override
    public byte m_7060_() {
        return 9;
    }

    @Override
    public String toString() {
        return list.stream().map(Tag::toString).collect(Collectors.joining(",", "[", "]"));
    }
}
