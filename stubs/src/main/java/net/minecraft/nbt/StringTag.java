// Stand-in for Minecraft's NBT: a string tag (type 8).
package net.minecraft.nbt;

public final class StringTag implements Tag {
    private final String data;

    private StringTag(String data) {
        this.data = data;
    }

    public static StringTag valueOf(String data) {
        return new StringTag(data);
    }

    /** getAsString */
    public String m_7916_() {
        return data;
    }

    @Override
    public byte m_7060_() {
        return 8;
    }

    @Override
    public String toString() {
        // Quotes the text without escaping it, unlike Minecraft, which escapes quotes and
        // backslashes inside.
        return "\"" + data + "\"";
    }
}
