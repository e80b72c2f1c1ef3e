/*
 * Client request that saves flag overrides for one territory. The payload is the territory id, a
 * count, then each flag id with one value byte, and decode reads them back in that order. handle
 * returns when there is no sender, the territory is unknown, or buildDetail says the player cannot
 * edit. Each override whose id is found in FlagRegistry becomes TRUE, FALSE or null and goes to
 * setFlagOverride; ids not found are skipped. The map is then resent for the player's current
 * dimension.
 */
package com.selvenix.territories.mod.network;

import com.selvenix.territories.api.Flag;
import com.selvenix.territories.mod.territory.FlagRegistry;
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

/**
 * Cliente -> servidor: salva os overrides de flag do terreno
 * (1 = permitir, 2 = negar, outro = herdar). Reenvia o mapa atualizado.
 */
public record SaveTerritoryFlagsPacket(UUID territoryId, List<FlagOverride> overrides) {

    /** {@code value}: 1 = true, 2 = false, outro = herda (sem override). */
    public record FlagOverride(ResourceLocation flagId, byte value) {}

    public static void encode(SaveTerritoryFlagsPacket m, FriendlyByteBuf buf) {
        buf.m_130077_(m.territoryId);
        // The count comes before the pairs so decode knows how many to read; an empty list sends
        // just the id and 0.
        buf.m_130130_(m.overrides.size());
        for (FlagOverride fo : m.overrides) {
            buf.m_130085_(fo.flagId());
            buf.writeByte(fo.value());
        }
    }

    public static SaveTerritoryFlagsPacket decode(FriendlyByteBuf buf) {
        UUID id = buf.m_130259_();
        int n = buf.m_130242_();
        List<FlagOverride> overrides = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Left-to-right evaluation reads the flag id before its value byte.
            overrides.add(new FlagOverride(buf.m_130281_(), buf.readByte()));
        }
        return new SaveTerritoryFlagsPacket(id, overrides);
    }

    public static void handle(SaveTerritoryFlagsPacket m, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        ServerPlayer player = c.getSender();
        c.enqueueWork(() -> {
            if (player == null) return;
            TerritoryManager mgr = TerritoryManager.of(player.m_20194_());
            Optional<Territory> opt = mgr.get(m.territoryId);
            if (opt.isEmpty() || !TerritoryQueries.buildDetail(player, opt.get()).canEdit()) return;
            Territory t = opt.get();
            // Each override is applied with its own setFlagOverride call, in list order, so a
            // duplicate flag id is passed through as many times as it appears.
            for (FlagOverride fo : m.overrides) {
                Flag flag = FlagRegistry.get(fo.flagId());
                // A null from FlagRegistry.get is taken to mean the id is not registered; that
                // entry is ignored and the loop moves on.
                if (flag == null) continue; // flag não registrada
                // Value 1 passes TRUE and 2 passes FALSE; any other byte, such as 0 or 3, passes
                // null.
                Boolean value = fo.value() == 1 ? Boolean.TRUE
                        : fo.value() == 2 ? Boolean.FALSE : null;
                mgr.setFlagOverride(t, flag.id(), value);
            }
            ResourceKey<Level> dim = player.m_9236_().m_46472_();
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new OpenTerritoryMapPacket(
                            TerritoryQueries.buildMapEntries(player, dim),
                            TerritoryQueries.buildRegionEntries(player, dim)));
        });
        c.setPacketHandled(true);
    }
}
