/*
 * A client request to delete a territory by UUID. Once the request is queued, the sender must pass
 * m_6761_(2) on its m_20203_ result. The territory is then deleted through TerritoryManager, and
 * the sender receives a refreshed map of its current dimension.
 */
package com.selvenix.territories.mod.network;

import com.selvenix.territories.mod.territory.TerritoryManager;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public record DeleteTerritoryPacket(UUID territoryId) {

    public static void encode(DeleteTerritoryPacket packet, FriendlyByteBuf buf) {
        buf.m_130077_(packet.territoryId());
    }

    public static DeleteTerritoryPacket decode(FriendlyByteBuf buf) {
        return new DeleteTerritoryPacket(buf.m_130259_());
    }

    public static void handle(DeleteTerritoryPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ServerPlayer sender = ctx.getSender();
        ctx.enqueueWork(() -> {
            // Access here rests only on the m_6761_(2) check, not on the canEdit detail that
            // AddMemberPacket and DuplicateTerritoryPacket use. The id is passed to delete
            // unchanged.
            if (sender == null || !sender.m_20203_().m_6761_(2)) {
                return;
            }
            TerritoryManager manager = TerritoryManager.of(sender.m_20194_());
            manager.delete(packet.territoryId());
            ResourceKey<Level> dimension = sender.m_9236_().m_46472_();
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sender),
                    new OpenTerritoryMapPacket(TerritoryQueries.buildMapEntries(sender, dimension),
                            TerritoryQueries.buildRegionEntries(sender, dimension)));
        });
        // Marked handled immediately, before the queued deletion runs.
        ctx.setPacketHandled(true);
    }
}
