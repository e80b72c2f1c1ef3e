// Stand-in for Minecraft's Button: a labelled widget that runs an action when pressed.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** builder(message, onPress). */
    public static Builder m_253074_(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    /** Runs the press action when the button is active. */
    public void onPress() {
        if (f_93623_) {
            onPress.onPress(this);
        }
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        onPress();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY) {
        int x = getX();
        int y = getY();
        // Flat rectangles replace the game's button texture.
        int color = !f_93623_ ? 0xFF383838 : isMouseOver(mouseX, mouseY) ? 0xFF8C8C9C : 0xFF6F6F6F;
        graphics.m_280509_(x, y, x + getWidth(), y + getHeight(), 0xFF000000);
        graphics.m_280509_(x + 1, y + 1, x + getWidth() - 1, y + getHeight() - 1, color);
        Font font = font();
        // A long label is cut to fit, where the game scrolls it.
        String label = font.trim(getMessage().getString(), getWidth() - 4);
        graphics.m_280430_(font, Component.m_237113_(label), x + (getWidth() - font.width(label)) / 2,
                y + (getHeight() - 8) / 2, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        public Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** bounds(x, y, width, height). */
        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** build(). */
        public Button m_253136_() {
            return new Button(x, y, width, height, message, onPress);
        }
    }
}
