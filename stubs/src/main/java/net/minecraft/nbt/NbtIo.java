// Stand-in for Minecraft's NBT: writes a CompoundTag to a file, and reads it back, in a binary format of its own.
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
    private NbtIo() {
    }

    public static void write(CompoundTag tag, Path file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(file)))) {
            // Only the compound's payload is written, with no leading type byte or root name, so
            // the file is not the same as Minecraft's NBT, which begins with the root tag's type
            // and an empty name.
            writePayload(out, tag);
        }
    }

    public static CompoundTag read(Path file) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(file)))) {
            return (CompoundTag) readPayload(in, (byte) 10);
        }
    }

    /** A compound is its entries (type, name, payload) ending with a 0; a list is its element type, size, payloads. */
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
            default -> {
                CompoundTag compound = (CompoundTag) tag;
                for (String key : compound.m_128431_()) {
                    Tag value = compound.m_128423_(key);
                    out.writeByte(value.m_7060_());
                    writeString(out, key);
                    writePayload(out, value);
                }
                out.writeByte(0);
            }
        }
    }

    private static Tag readPayload(DataInputStream in, byte type) throws IOException {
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
                int[] data = new int[in.readInt()];
                for (int i = 0; i < data.length; i++) {
                    data[i] = in.readInt();
                }
                return IntArrayTag.valueOf(data);
            }
            case 9: {
                byte elementType = in.readByte();
                int size = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) {
                    list.add(readPayload(in, elementType));
                }
                return list;
            }
            default: {
                CompoundTag compound = new CompoundTag();
                for (byte entryType = in.readByte(); entryType != 0; entryType = in.readByte()) {
                    String key = readString(in);
                    compound.m_128365_(key, readPayload(in, entryType));
                }
                return compound;
            }
        }
    }

    /**
     * Strings carry a four-byte length and standard UTF-8, where Minecraft's NBT uses a two-byte
     * length and modified UTF-8.
     */
    private static void writeString(DataOutputStream out, String s) throws IOException {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private static String readString(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
