// Stand-in for Minecraft's Screen: a full-window GUI holding widgets, which it draws and hands clicks to.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    private static final int TOOLTIP_WIDTH = 200;

    /** font. */
    protected Font f_96547_;
    /** title. */
    protected final Component f_96539_;
    /** width. */
    public int f_96543_;
    /** height. */
    public int f_96544_;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** init(minecraft, width, height): takes the client's font and the window size, then rebuilds the widgets. */
    public void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_169413_();
        m_7856_();
    }

    /** init(). */
    protected void m_7856_() {
    }

    /** addRenderableWidget(widget). */
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** clearWidgets(). */
    protected void m_169413_() {
        widgets.clear();
    }

    /** onClose(). */
    public void m_7379_() {
        Minecraft.m_91087_().m_91152_(null);
    }

    /** removed(). */
    public void m_7861_() {
    }

    /**
     * mouseClicked(mouseX, mouseY, button): the topmost active widget under the mouse takes the click (a button
     * is pressed, an edit box takes the focus) and every other edit box loses the focus.
     */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        List<AbstractWidget> current = List.copyOf(widgets);
        for (int i = current.size() - 1; i >= 0; i--) {
            AbstractWidget widget = current.get(i);
            if (widget.mouseClicked(mouseX, mouseY, button)) {
                for (AbstractWidget other : current) {
                    if (other != widget && other instanceof EditBox box) {
                        box.setFocused(false);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /** render(graphics, mouseX, mouseY, partialTick): the widgets, then the tooltip of the one under the mouse. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : widgets) {
            widget.render(graphics, mouseX, mouseY);
        }
        for (int i = widgets.size() - 1; i >= 0; i--) {
            AbstractWidget widget = widgets.get(i);
            if (widget.isMouseOver(mouseX, mouseY)) {
                if (widget.getTooltip() != null) {
                    renderTooltip(graphics, widget.getTooltip(), mouseX, mouseY);
                }
                break;
            }
        }
    }

    private void renderTooltip(GuiGraphics graphics, Tooltip tooltip, int mouseX, int mouseY) {
        List<String> lines = f_96547_.wrap(tooltip.message().getString(), TOOLTIP_WIDTH);
        int width = 0;
        for (String line : lines) {
            width = Math.max(width, f_96547_.width(line));
        }
        int height = lines.size() * f_96547_.f_92710_;
        int x = Math.min(mouseX + 12, f_96543_ - width - 4);
        int y = Math.min(mouseY - 12, f_96544_ - height - 4);
        y = Math.max(y, 4);
        graphics.m_280509_(x - 4, y - 4, x + width + 4, y + height + 3, 0xFF5000FF);
        graphics.m_280509_(x - 3, y - 3, x + width + 3, y + height + 2, 0xF0100010);
        graphics.m_280554_(f_96547_, tooltip.message(), x, y, TOOLTIP_WIDTH, 0xFFFFFF);
    }

    /** renderBackground(graphics): darkens the whole screen. */
    public void m_280273_(GuiGraphics graphics) {
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    /** isPauseScreen(). */
    public boolean m_7043_() {
        return true;
    }

    /** A copy of the widgets, in the order they were added. */
    public List<AbstractWidget> widgets() {
        return List.copyOf(widgets);
    }

    /** The focused edit box, or null. */
    public EditBox focusedBox() {
        for (AbstractWidget widget : widgets) {
            if (widget instanceof EditBox box && box.isFocused()) {
                return box;
            }
        }
        return null;
    }
}
