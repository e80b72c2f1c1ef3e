/*
 * A client request to give a player a role in a territory. Encode writes the territory UUID, the
 * name with a limit of 32 and one role byte, and decode reads them back in the same order.
 * Handling runs as queued work: the sender needs canEdit on the territory, and the target is
 * looked up by name. The role is then stored, and a refreshed OpenTerritoryMapPacket goes back to
 * the sender.
 */
package com.selvenix.territories.mod.network;

import com.selvenix.territories.api.Role;
import com.selvenix.territories.mod.territory.Territory;
import com.selvenix.territories.mod.territory.TerritoryManager;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public record AddMemberPacket(UUID territoryId, String playerName, byte role) {

    public static void encode(AddMemberPacket packet, FriendlyByteBuf buf) {
        buf.m_130077_(packet.territoryId());
        // Encode and decode must keep the same field order and the same 32 limit.
        buf.m_130072_(packet.playerName(), 32);
        buf.writeByte(packet.role());
    }

    public static AddMemberPacket decode(FriendlyByteBuf buf) {
        return new AddMemberPacket(buf.m_130259_(), buf.m_130136_(32), buf.readByte());
    }

    public static void handle(AddMemberPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ServerPlayer sender = ctx.getSender();
        // The sender is captured before queuing and checked inside the task; a null sender drops
        // the request without a reply.
        ctx.enqueueWork(() -> {
            if (sender == null) {
                return;
            }
            TerritoryManager manager = TerritoryManager.of(sender.m_20194_());
            Optional<Territory> territoryOpt = manager.get(packet.territoryId());
            // A missing territory, or a sender whose detail view lacks canEdit, ends the request
            // with no message.
            if (territoryOpt.isEmpty() || !TerritoryQueries.buildDetail(sender, territoryOpt.get()).canEdit()) {
                return;
            }
            Territory territory = territoryOpt.get();
            ServerPlayer target = sender.m_20194_().m_6846_().m_11255_(packet.playerName());
            if (target == null) {
                // Sent with false as the second argument, unlike the protection messages.
                sender.m_5661_(
                        Component.m_237113_("Jogador '" + packet.playerName() + "' nao esta online."), false);
                return;
            }
            // Only byte 1 gives CO_OWNER; every other value, such as 0 or 7, gives MEMBER.
            Role role = packet.role() == 1 ? Role.CO_OWNER : Role.MEMBER;
            manager.setMemberRole(territory, target.m_20148_(), role);
            ResourceKey<Level> dimension = sender.m_9236_().m_46472_();
            // The refreshed map covers the sender's current dimension and is sent only to the
            // sender.
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sender),
                    new OpenTerritoryMapPacket(TerritoryQueries.buildMapEntries(sender, dimension),
                            TerritoryQueries.buildRegionEntries(sender, dimension)));
        });
        // Marked handled at once; the queued task runs later on the main thread.
        ctx.setPacketHandled(true);
    }
}
