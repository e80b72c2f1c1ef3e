// Stand-in for Minecraft's MapColor: the map colour of the blocks in the flat world.
package net.minecraft.world.level.material;

public final class MapColor {
    /** NONE. */
    public static final MapColor f_283808_ = new MapColor(0);
    public static final MapColor GRASS = new MapColor(0x7FB238);
    public static final MapColor DIRT = new MapColor(0x976D4D);
    public static final MapColor STONE = new MapColor(0x707070);
    public static final MapColor WOOD = new MapColor(0x8F7748);

    private final int rgb;

    private MapColor(int rgb) {
        this.rgb = rgb;
    }

    /** calculateRGBColor(brightness): opaque ABGR, red in the lowest byte, as NativeImage takes it. */
    public int m_284280_(Brightness brightness) {
        int r = (rgb >> 16 & 0xFF) * brightness.modifier / 255;
        int g = (rgb >> 8 & 0xFF) * brightness.modifier / 255;
        int b = (rgb & 0xFF) * brightness.modifier / 255;
        return 0xFF000000 | b << 16 | g << 8 | r;
    }

    public enum Brightness {
        NORMAL(220);

        private final int modifier;

        Brightness(int modifier) {
            this.modifier = modifier;
        }
    }
}
