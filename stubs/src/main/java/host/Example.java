// The example: starts the host on a world folder (run/world, or the first argument), relays each line of
// standard input as the acting player's input, and prints every message a player receives as [NAME] text.
// After each line that leaves a screen open, it prints the screen's widgets and writes it to screen.png
// beside the world folder. At the end of input it saves and exits.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws IOException {
        Host host = Host.start(Path.of(args.length > 0 ? args[0] : "run/world"), true);
        Map<Player, Integer> shown = new HashMap<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) {
                continue;
            }
            try {
                host.perform(host.player("Dev"), line);
            } catch (RuntimeException e) {
                System.out.println("! " + e.getMessage());
            }
            for (ServerPlayer player : host.server().m_6846_().m_11314_()) {
                int from = shown.getOrDefault(player, 0);
                player.messages().subList(from, player.messages().size())
                        .forEach(m -> System.out.println("[" + player.m_36316_().getName() + "] " + m.text().getString()));
                shown.put(player, player.messages().size());
            }
            GuiGraphics screen = host.renderScreen();
            if (screen != null) {
                for (AbstractWidget widget : Minecraft.m_91087_().f_91080_.widgets()) {
                    String text = widget instanceof EditBox box ? "[" + box.m_94155_() + "]" : widget.getMessage().getString();
                    System.out.println("  " + text + " " + widget.getX() + " " + widget.getY() + " " + widget.getWidth() + " " + widget.getHeight());
                }
                screen.saveAs(host.world().toAbsolutePath().resolveSibling("screen.png"));
            }
        }
        host.stop();
    }
}
