/*
 * Builds the /territory command tree and runs each subcommand against the server's
 * TerritoryManager. Creating a territory or adding a region needs a complete two-corner selection
 * from SelectionManager. box turns that selection into a bounding box, and the selection is
 * cleared only after the manager call returns. Territories are looked up by name through find and
 * regions by UUID text. A failed lookup sends one error to the source and returns 0, while success
 * returns 1 with a confirmation. The map subcommand keeps no state: it packs map and region
 * entries for the caller's dimension into a packet sent only to that player.
 */
package com.selvenix.territories.mod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.selvenix.territories.mod.network.NetworkHandler;
import com.selvenix.territories.mod.network.OpenTerritoryMapPacket;
import com.selvenix.territories.mod.network.TerritoryQueries;
import com.selvenix.territories.mod.territory.Region;
import com.selvenix.territories.mod.territory.SelectionManager;
import com.selvenix.territories.mod.territory.Territory;
import com.selvenix.territories.mod.territory.TerritoryManager;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraftforge.network.PacketDistributor;

/**
 * /territory: opens the map for any player; creating territories and editing their regions, parent and
 * owner is for operators (level 2).
 */
public final class TerritoryCommand {
    private TerritoryCommand() {
    }

    /**
     * Only the map node has no requires predicate; every editing node has one on the source, so a
     * source that fails it cannot see or run that branch. Territory names use
     * StringArgumentType.string(), which accepts quoted text with spaces, while regionId and
     * player take a single word.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("territory")
                .then(Commands.m_82127_("map").executes(TerritoryCommand::openMap))
                .then(Commands.m_82127_("create").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82129_("name", StringArgumentType.string())
                                .then(Commands.m_82129_("type", ResourceLocationArgument.m_106984_())
                                        .executes(ctx -> create(ctx, null))
                                        .then(Commands.m_82129_("parent", StringArgumentType.string())
                                                .executes(ctx -> create(ctx, StringArgumentType.getString(ctx, "parent")))))))
                .then(Commands.m_82127_("addregion").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82129_("territory", StringArgumentType.string())
                                .executes(TerritoryCommand::addRegion)))
                .then(Commands.m_82127_("removeregion").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82129_("regionId", StringArgumentType.word())
                                .executes(TerritoryCommand::removeRegion)))
                .then(Commands.m_82127_("setparent").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82129_("territory", StringArgumentType.string())
                                .executes(ctx -> setParent(ctx, null))
                                .then(Commands.m_82129_("parent", StringArgumentType.string())
                                        .executes(ctx -> setParent(ctx, StringArgumentType.getString(ctx, "parent"))))))
                .then(Commands.m_82127_("setowner").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82129_("territory", StringArgumentType.string())
                                .then(Commands.m_82129_("player", StringArgumentType.word())
                                        .executes(TerritoryCommand::setOwner)))));
    }

    /**
     * Entries are built for the calling player and the dimension that player is in now. The packet
     * is addressed to that player alone, and nothing is stored on the server.
     */
    private static int openMap(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        ResourceKey<Level> dimension = player.m_9236_().m_46472_();
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new OpenTerritoryMapPacket(TerritoryQueries.buildMapEntries(player, dimension),
                        TerritoryQueries.buildRegionEntries(player, dimension)));
        return 1;
    }

    /**
     * The selection is checked before the parent name, so when both are wrong the player hears
     * about the selection. The selection is cleared only after manager.create returns, so a failed
     * parent lookup keeps the marked corners for another try.
     */
    private static int create(CommandContext<CommandSourceStack> ctx, String parentName) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        Optional<SelectionManager.Selection> selection = completeSelection(ctx.getSource(), player);
        if (selection.isEmpty()) {
            return 0;
        }
        TerritoryManager manager = TerritoryManager.of(player.m_20194_());
        UUID parentId = null;
        if (parentName != null) {
            Optional<Territory> parent = find(ctx.getSource(), manager, parentName);
            if (parent.isEmpty()) {
                return 0;
            }
            parentId = parent.get().id();
        }
        String name = StringArgumentType.getString(ctx, "name");
        Territory territory = manager.create(name, ResourceLocationArgument.m_107011_(ctx, "type"),
                selection.get().dimension(), box(selection.get()), parentId);
        SelectionManager.clear(player.m_20148_());
        // The confirmation reads the first region of the new territory, so it depends on create
        // having stored the selection box as that territory's region.
        UUID regionId = manager.regionsOf(territory.id()).get(0).id();
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                "Terreno '" + name + "' criado (regiao " + regionId + ")."), true);
        return 1;
    }

    /**
     * Unlike create, this looks the territory up before the selection, so a wrong name is reported
     * first. The new region is placed in the dimension recorded with the selection.
     */
    private static int addRegion(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        TerritoryManager manager = TerritoryManager.of(player.m_20194_());
        Optional<Territory> territory = find(ctx.getSource(), manager, StringArgumentType.getString(ctx, "territory"));
        if (territory.isEmpty()) {
            return 0;
        }
        Optional<SelectionManager.Selection> selection = completeSelection(ctx.getSource(), player);
        if (selection.isEmpty()) {
            return 0;
        }
        Region region = manager.addRegion(territory.get(), selection.get().dimension(), box(selection.get()));
        SelectionManager.clear(player.m_20148_());
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                "Regiao " + region.id() + " adicionada ao terreno '" + territory.get().name() + "'."), true);
        return 1;
    }

    /**
     * The id arrives as plain text. A string that is not a UUID makes UUID.fromString throw
     * IllegalArgumentException, which is handled like an unknown id, so both cases produce the
     * same not-found message echoing the raw text.
     */
    private static int removeRegion(CommandContext<CommandSourceStack> ctx) {
        TerritoryManager manager = TerritoryManager.of(ctx.getSource().m_81377_());
        String text = StringArgumentType.getString(ctx, "regionId");
        Optional<Region> region;
        try {
            region = manager.getRegion(UUID.fromString(text));
        } catch (IllegalArgumentException e) {
            region = Optional.empty();
        }
        if (region.isEmpty()) {
            ctx.getSource().m_81352_(Component.m_237113_("Regiao '" + text + "' nao encontrada."));
            return 0;
        }
        manager.removeRegion(region.get().id());
        ctx.getSource().m_288197_(() -> Component.m_237113_("Regiao " + text + " removida."), true);
        return 1;
    }

    /**
     * A null parentName removes the parent without any lookup. Otherwise the parent must exist by
     * name, or nothing changes and 0 is returned.
     */
    private static int setParent(CommandContext<CommandSourceStack> ctx, String parentName) {
        TerritoryManager manager = TerritoryManager.of(ctx.getSource().m_81377_());
        Optional<Territory> territory = find(ctx.getSource(), manager, StringArgumentType.getString(ctx, "territory"));
        if (territory.isEmpty()) {
            return 0;
        }
        if (parentName == null) {
            manager.setParent(territory.get(), null);
            ctx.getSource().m_288197_(() -> Component.m_237113_(
                    "Terreno '" + territory.get().name() + "' nao tem mais pai."), true);
            return 1;
        }
        Optional<Territory> parent = find(ctx.getSource(), manager, parentName);
        if (parent.isEmpty()) {
            return 0;
        }
        manager.setParent(territory.get(), parent.get().id());
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                "Terreno '" + territory.get().name() + "' agora esta dentro de '" + parent.get().name() + "'."), true);
        return 1;
    }

    /**
     * The new owner is resolved from the name on the server. When that gives null, the player is
     * reported as not online and the territory keeps its current owner.
     */
    private static int setOwner(CommandContext<CommandSourceStack> ctx) {
        TerritoryManager manager = TerritoryManager.of(ctx.getSource().m_81377_());
        Optional<Territory> territory = find(ctx.getSource(), manager, StringArgumentType.getString(ctx, "territory"));
        if (territory.isEmpty()) {
            return 0;
        }
        String playerName = StringArgumentType.getString(ctx, "player");
        ServerPlayer owner = ctx.getSource().m_81377_().m_6846_().m_11255_(playerName);
        if (owner == null) {
            ctx.getSource().m_81352_(Component.m_237113_("Jogador '" + playerName + "' nao esta online."));
            return 0;
        }
        manager.setOwner(territory.get(), owner.m_20148_());
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                "Dono do terreno '" + territory.get().name() + "' agora e " + owner.m_36316_().getName() + "."), true);
        return 1;
    }

    /**
     * This is the shared lookup for every territory-name argument. It sends the not-found message
     * itself, so callers only need to return 0 when the result is empty.
     */
    private static Optional<Territory> find(CommandSourceStack source, TerritoryManager manager, String name) {
        Optional<Territory> territory = manager.getByName(name);
        if (territory.isEmpty()) {
            source.m_81352_(Component.m_237113_("Terreno '" + name + "' nao encontrado."));
        }
        return territory;
    }

    /**
     * No selection and a selection with only one corner get the same message; only a selection
     * whose isComplete is true is returned.
     */
    private static Optional<SelectionManager.Selection> completeSelection(CommandSourceStack source, ServerPlayer player) {
        Optional<SelectionManager.Selection> selection = SelectionManager.get(player.m_20148_())
                .filter(SelectionManager.Selection::isComplete);
        if (selection.isEmpty()) {
            source.m_81352_(Component.m_237113_("Marque os dois cantos com a varinha de selecao primeiro."));
        }
        return selection;
    }

    /**
     * Each axis is ordered by min and max, so corner order does not matter. Corners 9,70,9 and
     * 0,63,0 give the box 0,63,0 to 9,70,9, the same as when they are given the other way round.
     */
    private static BoundingBox box(SelectionManager.Selection selection) {
        BlockPos a = selection.corner1();
        BlockPos b = selection.corner2();
        return new BoundingBox(Math.min(a.m_123341_(), b.m_123341_()), Math.min(a.m_123342_(), b.m_123342_()),
                Math.min(a.m_123343_(), b.m_123343_()), Math.max(a.m_123341_(), b.m_123341_()),
                Math.max(a.m_123342_(), b.m_123342_()), Math.max(a.m_123343_(), b.m_123343_()));
    }
}
