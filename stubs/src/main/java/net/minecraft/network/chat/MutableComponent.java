// Stand-in for Minecraft's MutableComponent: literal or translatable text with one colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;
    private ChatFormatting color;

    MutableComponent(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    /** withStyle(formatting). */
    public MutableComponent m_130940_(ChatFormatting formatting) {
        // Any formatting, even one that is not a colour, replaces the stored colour, whereas
        // Minecraft merges it into the style.
        this.color = formatting;
        return this;
    }

    public ChatFormatting getColor() {
        return color;
    }

    @Override
    public String getString() {
        return translatable ? Language.getInstance().format(text) : text;
    }

    @Override
    public String toString() {
        return getString();
    }
}
