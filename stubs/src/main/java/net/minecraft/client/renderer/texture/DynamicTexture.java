// Stand-in for Minecraft's DynamicTexture: a texture whose pixels come from a NativeImage built in code.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture implements AutoCloseable {
    private final NativeImage pixels;

    public DynamicTexture(NativeImage pixels) {
        this.pixels = pixels;
    }

    public NativeImage getPixels() {
        return pixels;
    }

    /** Closes the image. */
    @Override
    public void close() {
        pixels.close();
    }
}
