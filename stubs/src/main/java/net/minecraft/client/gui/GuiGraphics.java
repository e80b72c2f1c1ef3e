// Stand-in for Minecraft's GuiGraphics: a software renderer that paints the GUI into an ARGB image with Java2D.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D g;
    private final TextureManager textures;
    private final List<String> drawnText = new ArrayList<>();

    /** A 960x540 canvas drawing the textures of the client. */
    public GuiGraphics(Minecraft minecraft) {
        this(Minecraft.WIDTH, Minecraft.HEIGHT, minecraft.m_91097_());
    }

    /** A canvas cleared to opaque black, like the game's framebuffer, so every pixel drawn ends opaque. */
    public GuiGraphics(int width, int height, TextureManager textures) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.g = image.createGraphics();
        this.g.setComposite(AlphaComposite.SrcOver);
        this.g.setColor(Color.BLACK);
        this.g.fillRect(0, 0, width, height);
        this.textures = textures;
    }

    /** fill(x1, y1, x2, y2, argb): the rectangle between the corners, blended over what is there. */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** blit(texture, x, y, u, v, width, height): the region at u, v of the texture, drawn at x, y. */
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        DynamicTexture registered = textures.get(texture);
        if (registered == null) {
            throw new IllegalStateException("No texture registered under " + texture);
        }
        NativeImage pixels = registered.getPixels();
        if (width <= 0 || height <= 0) {
            return;
        }
        BufferedImage region = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int su = u + i;
                int sv = v + j;
                if (su >= 0 && su < pixels.getWidth() && sv >= 0 && sv < pixels.getHeight()) {
                    region.setRGB(i, j, abgrToArgb(pixels.getPixelRGBA(su, sv)));
                }
            }
        }
        g.drawImage(region, x, y, null);
    }

    /** drawString(font, text, x, y, rgb): with a shadow; returns the x where the text ends. */
    public int m_280430_(Font font, Component text, int x, int y, int rgb) {
        String s = text.getString();
        drawnText.add(s);
        int argb = opaque(rgb);
        drawText(font, s, x + 1, y + 1, (argb & 0xFF000000) | (argb & 0xFCFCFC) >> 2);
        drawText(font, s, x, y, argb);
        return x + font.width(s);
    }

    /** drawWordWrap(font, text, x, y, width, rgb): the text wrapped at width, one line every 9 pixels. */
    public void m_280554_(Font font, Component text, int x, int y, int width, int rgb) {
        drawnText.add(text.getString());
        List<String> lines = font.wrap(text.getString(), width);
        for (int i = 0; i < lines.size(); i++) {
            drawText(font, lines.get(i), x, y + i * font.f_92710_, opaque(rgb));
        }
    }

    /** Every text drawn so far, in order, as a whole (before wrapping). */
    public List<String> drawnText() {
        return drawnText;
    }

    public BufferedImage image() {
        return image;
    }

    public void saveAs(Path png) {
        try {
            if (png.toAbsolutePath().getParent() != null) {
                Files.createDirectories(png.toAbsolutePath().getParent());
            }
            ImageIO.write(image, "png", png.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot write " + png, e);
        }
    }

    private void drawText(Font font, String text, int x, int y, int argb) {
        font.prepare(g);
        g.setColor(new Color(argb, true));
        g.drawString(text, x, y + font.baseline());
    }

    /** A colour without alpha bits is drawn opaque, as in the game. */
    private static int opaque(int rgb) {
        return (rgb & 0xFC000000) == 0 ? rgb | 0xFF000000 : rgb;
    }

    private static int abgrToArgb(int abgr) {
        return (abgr & 0xFF00FF00) | (abgr & 0xFF) << 16 | (abgr >> 16) & 0xFF;
    }
}
