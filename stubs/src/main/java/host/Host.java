// Stand-in for the game and Forge's loader: an integrated server and client in one process (Dist.CLIENT).
// It loads the mods once per process as Forge does, starts the server on a world folder, and does what a
// player's input makes the game do.
package host;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class Host {
    private static final List<String> MOD_IDS = new ArrayList<>();
    private static Path modRoot;

    private final Path world;
    private final MinecraftServer server;

    private Host(Path world) {
        this.world = world;
        this.server = new MinecraftServer(world);
    }

    /** Starts the server on a world folder, with Serene Seasons loaded or not, and Dev joins. */
    public static Host start(Path world, boolean withSereneSeasons) {
        loadMods();
        // The mod list is rebuilt on every start and may name sereneseasons with none of its code
        // loaded, whereas Forge fixes its mod list once at launch.
        ModList.get().clear();
        MOD_IDS.forEach(ModList.get()::add);
        if (withSereneSeasons) {
            ModList.get().add("sereneseasons");
        }
        Host host = new Host(world);
        AddReloadListenerEvent reload = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(reload);
        PackResources packs = new PackResources(host.packRoots());
        for (PreparableReloadListener listener : reload.getListeners()) {
            // Each listener reloads in turn on this thread, while the game's reload runs the
            // listeners' preparation on background executors and waits on a barrier.
            listener.reload(packs, ProfilerFiller.INACTIVE);
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(host.server.getDispatcher()));
        ServerPlayer dev = host.join("Dev", true);
        ServerLevel overworld = host.server.m_129783_();
        ClientLevel clientLevel = new ClientLevel(overworld);
        Minecraft.start(host.server, new LocalPlayer(clientLevel, dev.m_36316_()), clientLevel);
        Minecraft.m_91087_().f_91074_.m_6034_(0.5, 64, 0.5);
        return host;
    }

    /**
     * Registers a few of the game's own items, constructs every @Mod class with its loading context,
     * registers the @Mod.EventBusSubscriber classes on the bus each names, then fires registration on each
     * mod bus; once per process.
     */
    private static synchronized void loadMods() {
        if (modRoot != null) {
            return;
        }
        try {
            modRoot = Path.of(Host.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            Path root = Files.isDirectory(modRoot) ? modRoot : FileSystems.newFileSystem(modRoot).getPath("/");
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                    String name = root.relativize(file).toString().replace('/', '.').replace('\\', '.');
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, Host.class.getClassLoader()));
                }
            }
            // Only these three vanilla items are registered, unlike the game, which registers
            // every vanilla item.
            for (String vanilla : List.of("diamond", "emerald", "gold_ingot")) {
                ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", vanilla), new Item(new Item.Properties()));
            }
            List<FMLJavaModLoadingContext> contexts = new ArrayList<>();
            for (Class<?> type : classes) {
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null) {
                    FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
                    type.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
                    for (Class<?> subscriber : classes) {
                        Mod.EventBusSubscriber target = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
                        // The subscriber's Dist list is not checked, so a subscriber limited to
                        // the dedicated server is registered here too, which Forge would skip on a
                        // client.
                        if (target != null && target.modid().equals(mod.value())) {
                            (target.bus() == Mod.EventBusSubscriber.Bus.MOD ? context.getModEventBus() : MinecraftForge.EVENT_BUS).register(subscriber);
                        }
                    }
                    MOD_IDS.add(mod.value());
                    contexts.add(context);
                    Language.getInstance().load(mod.value());
                }
            }
            // One RegisterEvent is posted to each mod bus, while Forge posts a separate
            // RegisterEvent for every registry.
            contexts.forEach(context -> context.getModEventBus().post(new RegisterEvent()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException("Cannot load the mods", e);
        }
    }

    /** The mods' own resources first, then each pack folder in <world>/datapacks/. */
    private List<Path> packRoots() {
        List<Path> roots = new ArrayList<>(List.of(modRoot));
        Path datapacks = world.resolve("datapacks");
        if (Files.isDirectory(datapacks)) {
            try (Stream<Path> packs = Files.list(datapacks)) {
                packs.filter(Files::isDirectory).sorted().forEach(roots::add);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return roots;
    }

    public MinecraftServer server() {
        return server;
    }

    public Path world() {
        return world;
    }

    /** A player joins at 0 64 0, an operator or not; the same name always has the same id. */
    public ServerPlayer join(String name, boolean op) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), new GameProfile(id, name));
        player.m_6034_(0.5, 64, 0.5);
        server.m_6846_().add(player, op);
        return player;
    }

    public ServerPlayer player(String name) {
        ServerPlayer player = server.m_6846_().m_11255_(name);
        if (player == null) {
            throw new IllegalArgumentException("No player " + name + " is online");
        }
        return player;
    }

    /**
     * Does one line of a player's input: a /command, or join, as, give, leftclick, rightclick, break, tp,
     * wait, click or type (see the README).
     */
    public void perform(ServerPlayer actor, String line) {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "join" -> join(words[1], words.length > 2 && words[2].equals("op"));
            case "as" -> perform(player(words[1]), line.trim().split(" +", 3)[2]);
            case "give" -> give(actor, words[1], Integer.parseInt(words[2]));
            case "leftclick" -> MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(actor, pos(words)));
            case "rightclick" -> MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(actor, pos(words)));
            case "break" -> breakBlock(actor, pos(words));
            case "tp" -> actor.m_6034_(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            case "wait" -> tick(Integer.parseInt(words[1]));
            case "click" -> openScreen().m_6375_(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0);
            case "type" -> {
                EditBox box = openScreen().focusedBox();
                if (box == null) {
                    throw new IllegalStateException("No text box has the focus");
                }
                box.m_94144_(line.trim().length() > 4 ? line.trim().substring(5) : "");
            }
            default -> {
                if (!line.trim().startsWith("/")) {
                    throw new IllegalArgumentException("Unknown input: " + line);
                }
                command(actor, line.trim().substring(1));
            }
        }
    }

    private static Screen openScreen() {
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen == null) {
            throw new IllegalStateException("No screen is open");
        }
        return screen;
    }

    /** Draws the open screen, or gives null when none is open. */
    public GuiGraphics renderScreen() {
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91080_ == null) {
            return null;
        }
        GuiGraphics graphics = new GuiGraphics(client);
        client.f_91080_.m_88315_(graphics, -1, -1, 0);
        return graphics;
    }

    /** The player types a command; an error is shown to them in red, as the game does. */
    public void command(ServerPlayer player, String command) {
        try {
            server.getDispatcher().execute(command, player.m_20203_());
        } catch (CommandSyntaxException e) {
            player.m_20203_().m_81352_(Component.m_237113_(e.getMessage()));
        }
    }

    /** Puts the stack in the player's main hand. */
    public void give(ServerPlayer player, String itemId, int count) {
        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(itemId));
        if (item == null) {
            throw new IllegalArgumentException("Unknown item " + itemId);
        }
        player.m_150109_().m_6836_(player.m_150109_().f_35977_, new ItemStack(item, count));
    }

    /** The block goes unless the event is cancelled. */
    public void breakBlock(ServerPlayer player, BlockPos pos) {
        ServerLevel level = (ServerLevel) player.m_9236_();
        if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos), player))) {
            // The block just becomes air, with no drops, experience or tool wear, as a survival
            // break in the game would give.
            level.m_46597_(pos, Blocks.AIR.m_49966_());
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    /** Saves the world and leaves it; the client closes. */
    public void stop() {
        try {
            server.save();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Minecraft.stop();
    }

    private static BlockPos pos(String[] words) {
        return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }
}
