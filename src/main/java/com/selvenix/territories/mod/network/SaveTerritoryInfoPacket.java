/*
 * Client request that saves a territory's name and type. The payload is the territory id, the name
 * capped at 64 chars, and the type id, decoded in that order. handle returns when there is no
 * sender, the territory is unknown, or buildDetail says the player cannot edit. Otherwise it
 * renames only for a non-blank name, always sets the type, and resends the map for the player's
 * current dimension.
 */
package com.selvenix.territories.mod.network;

import com.selvenix.territories.mod.territory.Territory;
import com.selvenix.territories.mod.territory.TerritoryManager;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Cliente -> servidor: salva nome e tipo do terreno, vindos do diálogo de
 * terreno. Só quem pode editar o terreno. Reenvia o mapa atualizado.
 */
public record SaveTerritoryInfoPacket(UUID territoryId, String name, ResourceLocation type) {

    public static void encode(SaveTerritoryInfoPacket m, FriendlyByteBuf buf) {
        buf.m_130077_(m.territoryId);
        buf.m_130072_(m.name, 64);
        buf.m_130085_(m.type);
    }

    public static SaveTerritoryInfoPacket decode(FriendlyByteBuf buf) {
        // Arguments are read left to right, matching encode's order of id, name, type.
        return new SaveTerritoryInfoPacket(buf.m_130259_(), buf.m_130136_(64), buf.m_130281_());
    }

    public static void handle(SaveTerritoryInfoPacket m, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        ServerPlayer player = c.getSender();
        c.enqueueWork(() -> {
            if (player == null) return;
            TerritoryManager mgr = TerritoryManager.of(player.m_20194_());
            Optional<Territory> opt = mgr.get(m.territoryId);
            if (opt.isEmpty()) return;
            Territory t = opt.get();
            if (!TerritoryQueries.buildDetail(player, t).canEdit()) return;
            // The name is trimmed before renaming, so "  Farm " is stored as "Farm"; a name of
            // only spaces keeps the old name.
            if (!m.name.isBlank()) mgr.rename(t, m.name.trim());
            // The type is applied even when the rename was skipped for a blank name.
            mgr.setType(t, m.type);
            ResourceKey<Level> dim = player.m_9236_().m_46472_();
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new OpenTerritoryMapPacket(
                            TerritoryQueries.buildMapEntries(player, dim),
                            TerritoryQueries.buildRegionEntries(player, dim)));
        });
        c.setPacketHandled(true);
    }
}
