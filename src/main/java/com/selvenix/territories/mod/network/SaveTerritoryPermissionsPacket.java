/*
 * Applies the visitor permission overrides a client saved. decode rebuilds the list that encode
 * wrote. handle then runs as queued work: it finds the territory, checks that the sender may edit
 * it, and writes each override into the VISITOR slot through TerritoryManager. It ends by sending
 * the sender a fresh OpenTerritoryMapPacket so the client's map redraws. Ids unknown to
 * PermissionRegistry are skipped one at a time instead of failing the whole packet.
 */
package com.selvenix.territories.mod.network;

import com.selvenix.territories.api.Permission;
import com.selvenix.territories.api.Role;
import com.selvenix.territories.mod.territory.PermissionRegistry;
import com.selvenix.territories.mod.territory.Territory;
import com.selvenix.territories.mod.territory.TerritoryManager;

import java.util.ArrayList;
import java.util.List;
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

/** Client save of the visitor permission overrides (stored in the VISITOR override slot). */
public record SaveTerritoryPermissionsPacket(UUID territoryId, List<PermissionOverride> overrides) {

    /** value: 0 = inherit, 1 = allow, 2 = deny. */
    public record PermissionOverride(ResourceLocation permissionId, byte value) {}

    /**
     * The size goes first so decode knows how many pairs follow. Every write here is matched by a
     * read in decode in the same order, so the two methods must change together.
     */
    public static void encode(SaveTerritoryPermissionsPacket packet, FriendlyByteBuf buf) {
        buf.m_130077_(packet.territoryId());
        buf.m_130130_(packet.overrides().size());
        for (PermissionOverride override : packet.overrides()) {
            buf.m_130085_(override.permissionId());
            buf.writeByte(override.value());
        }
    }

    public static SaveTerritoryPermissionsPacket decode(FriendlyByteBuf buf) {
        UUID territoryId = buf.m_130259_();
        int count = buf.m_130242_();
        List<PermissionOverride> overrides = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Java evaluates constructor arguments left to right, so the id is read before the
            // value byte, the same order encode wrote them.
            overrides.add(new PermissionOverride(buf.m_130281_(), buf.readByte()));
        }
        return new SaveTerritoryPermissionsPacket(territoryId, overrides);
    }

    public static void handle(SaveTerritoryPermissionsPacket packet,
                              Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ServerPlayer sender = ctx.getSender();
        // The sender is captured before queuing, and all lookups and changes run later inside
        // enqueueWork rather than on the network thread.
        ctx.enqueueWork(() -> {
            if (sender == null) {
                return;
            }
            TerritoryManager manager = TerritoryManager.of(sender.m_20194_());
            Optional<Territory> territoryOpt = manager.get(packet.territoryId());
            if (territoryOpt.isEmpty()) {
                return;
            }
            Territory territory = territoryOpt.get();
            // canEdit comes from buildDetail and is true for a role of CO_OWNER or higher, or when
            // m_6761_(2) holds on the sender's m_20203_(). Otherwise the packet is dropped without
            // a reply.
            if (!TerritoryQueries.buildDetail(sender, territory).canEdit()) {
                return;
            }
            for (PermissionOverride override : packet.overrides()) {
                Permission permission = PermissionRegistry.get(override.permissionId());
                if (permission == null) {
                    continue;
                }
                // Any byte but 1 or 2, for example 0 or 7, becomes null, which is passed on as the
                // inherit value.
                Boolean value = switch (override.value()) {
                    case 1 -> Boolean.TRUE;
                    case 2 -> Boolean.FALSE;
                    default -> null;
                };
                manager.setPermissionOverride(territory, Role.VISITOR, permission.id(), value);
            }
            ResourceKey<Level> dimension = sender.m_9236_().m_46472_();
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sender),
                    new OpenTerritoryMapPacket(TerritoryQueries.buildMapEntries(sender, dimension),
                            TerritoryQueries.buildRegionEntries(sender, dimension)));
        });
        ctx.setPacketHandled(true);
    }
}
