/*
 * Draws rectangular screen panels: a dark panel inside a 2-unit border, or a lighter unframed
 * fill.
 */
package com.selvenix.territories.mod.client;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Desenho de paineis translucidos reutilizados pelas telas.
 */
final class ScreenPanelUtil {

    private static final int BORDER_COLOR = 0xFF8B8B8B;
    private static final int PANEL_COLOR = 0xF0202020;
    private static final int LIGHT_PANEL_COLOR = 0x70202030;

    private ScreenPanelUtil() {}

    static void drawPanel(GuiGraphics graphics, int left, int top, int right, int bottom) {
        // Drawn first and 2 units wider on every side, so the next fill covers its middle and
        // leaves only a frame.
        graphics.m_280509_(left - 2, top - 2, right + 2, bottom + 2, BORDER_COLOR);
        graphics.m_280509_(left, top, right, bottom, PANEL_COLOR);
    }

    static void drawLightPanel(GuiGraphics graphics, int left, int top, int right, int bottom) {
        graphics.m_280509_(left, top, right, bottom, LIGHT_PANEL_COLOR);
    }
}
