// Stand-in for Minecraft's NBT: writes and reads a CompoundTag to/from a file in a simple binary format of its own.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class NbtIo {
    private static final int MAX_DEPTH = 512;

    private NbtIo() {
    }

    /** Writes the tag as: type id, name "", payload (compounds: entries of type/name/payload ending with 0). */
    public static void write(CompoundTag tag, Path file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(file)))) {
            out.writeByte(tag.m_7060_());
            writeString(out, "");
            writePayload(out, tag);
        }
    }

    /** Reads a file written by {@link #write}; a missing file throws NoSuchFileException. */
    public static CompoundTag read(Path file) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(file)))) {
            byte type = in.readByte();
            if (type != 10) {
                throw new IOException("Root tag must be a compound, found type " + type);
            }
            readString(in);
            return (CompoundTag) readPayload(in, type, 0);
        }
    }

    private static void writePayload(DataOutputStream out, Tag tag) throws IOException {
        switch (tag.m_7060_()) {
            case 1 -> out.writeByte(((ByteTag) tag).m_7063_());
            case 3 -> out.writeInt(((IntTag) tag).m_7047_());
            case 4 -> out.writeLong(((LongTag) tag).m_7046_());
            case 8 -> writeString(out, ((StringTag) tag).m_7916_());
            case 11 -> {
                int[] data = ((IntArrayTag) tag).m_128648_();
                out.writeInt(data.length);
                for (int v : data) {
                    out.writeInt(v);
                }
            }
            case 9 -> {
                ListTag list = (ListTag) tag;
                out.writeByte(list.m_7264_());
                out.writeInt(list.size());
                for (Tag element : list) {
                    writePayload(out, element);
                }
            }
            case 10 -> {
                CompoundTag compound = (CompoundTag) tag;
                for (String key : compound.m_128431_()) {
                    Tag value = compound.m_128423_(key);
                    if (value.m_7060_() == 0) {
                        throw new IOException("Cannot write END tag at '" + key + "'");
                    }
                    out.writeByte(value.m_7060_());
                    writeString(out, key);
                    writePayload(out, value);
                }
                out.writeByte(0);
            }
            default -> throw new IOException("Cannot write tag of type " + tag.m_7060_());
        }
    }

    private static Tag readPayload(DataInputStream in, byte type, int depth) throws IOException {
        if (depth > MAX_DEPTH) {
            throw new IOException("Tag nested too deeply");
        }
        switch (type) {
            case 1:
                return ByteTag.valueOf(in.readByte());
            case 3:
                return IntTag.valueOf(in.readInt());
            case 4:
                return LongTag.valueOf(in.readLong());
            case 8:
                return StringTag.valueOf(readString(in));
            case 11: {
                int[] data = new int[readLength(in)];
                for (int i = 0; i < data.length; i++) {
                    data[i] = in.readInt();
                }
                return IntArrayTag.valueOf(data);
            }
            case 9: {
                byte elementType = in.readByte();
                int size = readLength(in);
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) {
                    list.add(readPayload(in, elementType, depth + 1));
                }
                return list;
            }
            case 10: {
                CompoundTag compound = new CompoundTag();
                byte entryType;
                while ((entryType = in.readByte()) != 0) {
                    String key = readString(in);
                    compound.m_128365_(key, readPayload(in, entryType, depth + 1));
                }
                return compound;
            }
            default:
                throw new IOException("Unknown tag type " + type);
        }
    }

    private static void writeString(DataOutputStream out, String s) throws IOException {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private static String readString(DataInputStream in) throws IOException {
        byte[] bytes = new byte[readLength(in)];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static int readLength(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            throw new IOException("Negative length " + length);
        }
        return length;
    }
}
