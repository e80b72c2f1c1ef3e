/*
 * Client request to remove one member from a territory, carrying the territory id and the player
 * id. handle quietly returns when there is no sender, the territory is unknown, or the detail
 * built by TerritoryQueries.buildDetail for this player says it cannot edit. Otherwise it clears
 * the member's role through setMemberRole and resends the map for the player's current dimension.
 * No chat message is sent on success or failure.
 */
package com.selvenix.territories.mod.network;

import com.selvenix.territories.mod.territory.Territory;
import com.selvenix.territories.mod.territory.TerritoryManager;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Cliente -> servidor: remove um membro do terreno (zera o cargo). Só quem
 * pode editar o terreno. Reenvia o mapa atualizado.
 */
public record RemoveMemberPacket(UUID territoryId, UUID playerId) {

    public static void encode(RemoveMemberPacket m, FriendlyByteBuf buf) {
        buf.m_130077_(m.territoryId);
        buf.m_130077_(m.playerId);
    }

    public static RemoveMemberPacket decode(FriendlyByteBuf buf) {
        // Arguments are evaluated left to right, so territoryId is read first and playerId second,
        // matching encode.
        return new RemoveMemberPacket(buf.m_130259_(), buf.m_130259_());
    }

    public static void handle(RemoveMemberPacket m, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        ServerPlayer player = c.getSender();
        c.enqueueWork(() -> {
            if (player == null) return;
            TerritoryManager mgr = TerritoryManager.of(player.m_20194_());
            Optional<Territory> opt = mgr.get(m.territoryId);
            // Short-circuit || runs buildDetail only when the territory exists, so opt.get() is
            // never called on an empty Optional.
            if (opt.isEmpty() || !TerritoryQueries.buildDetail(player, opt.get()).canEdit()) return;
            Territory t = opt.get();
            // Removal is done by passing a null role rather than through a separate call.
            mgr.setMemberRole(t, m.playerId, null);
            ResourceKey<Level> dim = player.m_9236_().m_46472_();
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new OpenTerritoryMapPacket(
                            TerritoryQueries.buildMapEntries(player, dim),
                            TerritoryQueries.buildRegionEntries(player, dim)));
        });
        c.setPacketHandled(true);
    }
}
