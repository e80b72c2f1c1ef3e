// Stand-in for Minecraft's EditBox: a one-line text field, showing its message as a placeholder while empty.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private boolean focused;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setValue(text). */
    public void m_94144_(String text) {
        // Keeps text of any length, unlike the game, which cuts it to 32 characters by default.
        value = text == null ? "" : text;
    }

    /** getValue(). */
    public String m_94155_() {
        return value;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        setFocused(true);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY) {
        int x = getX();
        int y = getY();
        Font font = this.font != null ? this.font : font();
        graphics.m_280509_(x, y, x + getWidth(), y + getHeight(), focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.m_280509_(x + 1, y + 1, x + getWidth() - 1, y + getHeight() - 1, 0xFF000000);
        boolean empty = value.isEmpty();
        // The game shows its hint here, not the message.
        String text = font.trim(empty ? getMessage().getString() : value, getWidth() - 8);
        graphics.m_280430_(font, Component.m_237113_(text), x + 4, y + (getHeight() - 8) / 2,
                empty ? 0x707070 : f_93623_ ? 0xE0E0E0 : 0x707070);
    }
}
