// Stand-in for Minecraft's Font: measures and wraps text for the software renderer, which draws it with a Java2D font.
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class Font {
    /** lineHeight. */
    public final int f_92710_ = 9;
    private final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 10);
    private final FontMetrics metrics;
    private final int baseline;

    public Font() {
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        prepare(g);
        metrics = g.getFontMetrics(awtFont);
        // The top of a capital sits on the line's top pixel, as with the game's 8-pixel glyphs.
        baseline = (int) Math.ceil(-awtFont.createGlyphVector(g.getFontRenderContext(), "H")
                .getVisualBounds().getMinY());
        g.dispose();
    }

    /** Sets the font and hints used for both measuring and drawing. */
    public void prepare(Graphics2D g) {
        g.setFont(awtFont);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
    }

    /** The distance from the top of a line to the baseline of its text. */
    public int baseline() {
        return baseline;
    }

    /** width(text): in pixels. */
    public int width(String text) {
        return metrics.stringWidth(text);
    }

    /** plainSubstrByWidth(text, width): the longest start of text that fits in width. */
    public String trim(String text, int width) {
        int end = 0;
        while (end < text.length() && width(text.substring(0, end + 1)) <= width) {
            end++;
        }
        return text.substring(0, end);
    }

    /** split(text, width): the lines of text wrapped at spaces (or inside a too-long word) to fit in width. */
    public List<String> wrap(String text, int width) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String candidate = line.isEmpty() ? word : line + " " + word;
                if (width(candidate) <= width) {
                    line = candidate;
                    continue;
                }
                if (!line.isEmpty()) {
                    lines.add(line);
                }
                line = word;
                while (width(line) > width && line.length() > 1) {
                    String head = trim(line, width);
                    if (head.isEmpty()) {
                        head = line.substring(0, 1);
                    }
                    lines.add(head);
                    line = line.substring(head.length());
                }
            }
            lines.add(line);
        }
        return lines;
    }
}
