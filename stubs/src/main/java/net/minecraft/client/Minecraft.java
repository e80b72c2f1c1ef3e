// Stand-in for Minecraft's Minecraft: the client of the integrated host, with its player, level and open screen.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
    public static final int WIDTH = 960;
    public static final int HEIGHT = 540;

    private static Minecraft instance;

    private final MinecraftServer server;
    private final TextureManager textureManager = new TextureManager();
    /** font. */
    public final Font f_91062_ = new Font();
    /** screen. */
    public Screen f_91080_;
    /** player. */
    public LocalPlayer f_91074_;
    /** level. */
    public ClientLevel f_91073_;

    private Minecraft(MinecraftServer server, LocalPlayer player, ClientLevel level) {
        this.server = server;
        this.f_91074_ = player;
        this.f_91073_ = level;
    }

    /** Makes the client of the host, replacing any previous one. */
    public static Minecraft start(MinecraftServer server, LocalPlayer player, ClientLevel level) {
        instance = new Minecraft(server, player, level);
        return instance;
    }

    /** Drops the client: getInstance answers null again. */
    public static void stop() {
        instance = null;
    }

    /** getInstance(): null before the host started the client. */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** setScreen(screen): removes the old screen, then sizes and initialises the new one. */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null) {
            f_91080_.m_7861_();
        }
        f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, WIDTH, HEIGHT);
        }
    }

    /** getTextureManager(). */
    public TextureManager m_91097_() {
        return textureManager;
    }

    public MinecraftServer getSingleplayerServer() {
        return server;
    }
}
