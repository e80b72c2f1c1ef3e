// Stand-in for Mojang's NativeImage: a width x height block of pixels held as ABGR words.
package com.mojang.blaze3d.platform;

public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    public NativeImage(int width, int height, boolean useCalloc) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** getPixelRGBA(x, y): the ABGR word. */
    public int getPixelRGBA(int x, int y) {
        return pixels[y * width + x];
    }

    /** setPixelRGBA(x, y, abgr). */
    public void m_84988_(int x, int y, int abgr) {
        pixels[y * width + x] = abgr;
    }

    /** Frees the pixels. */
    @Override
    public void close() {
        pixels = null;
    }
}
