/*
 * A client request to copy a territory. The record carries only the territory UUID, written and
 * read as a single field. The handler runs as queued work and looks the territory up. It copies
 * the territory only when the sender's detail view grants canEdit, then sends the sender a rebuilt
 * map of its current dimension.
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

public record DuplicateTerritoryPacket(UUID territoryId) {

    public static void encode(DuplicateTerritoryPacket packet, FriendlyByteBuf buf) {
        buf.m_130077_(packet.territoryId());
    }

    public static DuplicateTerritoryPacket decode(FriendlyByteBuf buf) {
        return new DuplicateTerritoryPacket(buf.m_130259_());
    }

    public static void handle(DuplicateTerritoryPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ServerPlayer sender = ctx.getSender();
        ctx.enqueueWork(() -> {
            if (sender == null) {
                return;
            }
            TerritoryManager manager = TerritoryManager.of(sender.m_20194_());
            Optional<Territory> territoryOpt = manager.get(packet.territoryId());
            // An unknown id or a sender without canEdit stops here silently, so no copy is made
            // and no map is sent.
            if (territoryOpt.isEmpty() || !TerritoryQueries.buildDetail(sender, territoryOpt.get()).canEdit()) {
                return;
            }
            // The copy is made from the territory currently stored by the manager, not from client
            // data.
            manager.duplicate(territoryOpt.get());
            ResourceKey<Level> dimension = sender.m_9236_().m_46472_();
            // The map is rebuilt after the copy so the sender's screen shows the new territory.
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sender),
                    new OpenTerritoryMapPacket(TerritoryQueries.buildMapEntries(sender, dimension),
                            TerritoryQueries.buildRegionEntries(sender, dimension)));
        });
        ctx.setPacketHandled(true);
    }
}
