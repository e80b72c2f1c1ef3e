/*
 * Applies a client's tax configuration to a territory. encode and decode move thirteen fields in
 * one fixed order. handle then runs as queued work, checks edit rights and calls TerritoryManager
 * setters for the amount, schedule, policy with missed threshold, grace period and finally the
 * enabled flag. Out-of-range values are clamped or replaced by a fallback instead of rejecting the
 * packet. It ends by sending the sender a refreshed map.
 */
package com.selvenix.territories.mod.network;

import com.selvenix.territories.api.Price;
import com.selvenix.territories.api.TerritoryCost;
import com.selvenix.territories.mod.territory.TaxState;
import com.selvenix.territories.mod.territory.Territory;
import com.selvenix.territories.mod.territory.TerritoryManager;

import java.util.List;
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
 * Client save of the tax configuration. Permission is verified server-side. {@code priceMode}: 0 = item,
 * 1 = currency. {@code scheduleType}: 0 = days, 1 = season.
 */
public record SaveTerritoryTaxPacket(UUID territoryId, boolean enabled, byte priceMode,
                                     String itemId, int quantity, long currencyAmount,
                                     byte scheduleType, int intervalDays, int gracePeriodDays,
                                     String targetSeason, int seasonInterval,
                                     byte policy, int missedThreshold) {

    /**
     * Each string carries a length argument, 128 for itemId and 16 for targetSeason, which decode
     * repeats. Any reordering here must be mirrored there.
     */
    public static void encode(SaveTerritoryTaxPacket packet, FriendlyByteBuf buf) {
        buf.m_130077_(packet.territoryId());
        buf.writeBoolean(packet.enabled());
        buf.writeByte(packet.priceMode());
        buf.m_130072_(packet.itemId(), 128);
        buf.m_130130_(packet.quantity());
        buf.m_130103_(packet.currencyAmount());
        buf.writeByte(packet.scheduleType());
        buf.m_130130_(packet.intervalDays());
        buf.m_130130_(packet.gracePeriodDays());
        buf.m_130072_(packet.targetSeason(), 16);
        buf.m_130130_(packet.seasonInterval());
        buf.writeByte(packet.policy());
        buf.m_130130_(packet.missedThreshold());
    }

    /**
     * Arguments are evaluated left to right, so each read lines up with the matching write in
     * encode.
     */
    public static SaveTerritoryTaxPacket decode(FriendlyByteBuf buf) {
        return new SaveTerritoryTaxPacket(
                buf.m_130259_(),
                buf.readBoolean(),
                buf.readByte(),
                buf.m_130136_(128),
                buf.m_130242_(),
                buf.m_130258_(),
                buf.readByte(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130136_(16),
                buf.m_130242_(),
                buf.readByte(),
                buf.m_130242_()
        );
    }

    public static void handle(SaveTerritoryTaxPacket packet,
                              Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ServerPlayer sender = ctx.getSender();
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
            if (!TerritoryQueries.buildDetail(sender, territory).canEdit()) {
                return;
            }
            // The value is divided by 24,000 and floored to a whole number, so 50,000 gives day 2.
            // The same today is handed to the schedule and enabled setters, so they share one
            // reference day.
            long today = sender.m_20194_().m_129783_().m_46468_() / 24_000L;

            // The amount is replaced only when the input is usable. Currency mode always sets
            // Price.currency(currencyAmount), while item mode needs a non-blank itemId and a
            // quantity above 0, so an itemId of "" or a quantity of 0 keeps the stored amount.
            if (packet.priceMode() == Price.MODE_CURRENCY) {
                manager.setTaxAmount(territory, Price.currency(packet.currencyAmount()));
            } else if (!packet.itemId().isBlank() && packet.quantity() > 0) {
                manager.setTaxAmount(territory,
                        Price.items(List.of(new TerritoryCost(packet.itemId(), packet.quantity()))));
            }

            // Falls back to the day schedule when scheduleType is not SCHEDULE_SEASON or the season name is not
            // one of the four accepted ones. The season interval and day interval are clamped to
            // at least 1.
            if (packet.scheduleType() == TaxState.SCHEDULE_SEASON && isValidSeason(packet.targetSeason())) {
                // In season mode intervalDays is not passed on, and in day mode seasonInterval and
                // targetSeason are not. For example, seasonInterval -3 with a valid season is
                // stored as 1.
                manager.setTaxScheduleSeason(territory, packet.targetSeason(),
                        Math.max(1, packet.seasonInterval()), today);
            } else {
                manager.setTaxScheduleDays(territory, Math.max(1, packet.intervalDays()), today);
            }

            // Policy outside NONE..LOSE is stored as NONE. missedThreshold is raised to at least 1, and the
            // grace period to at least 0.
            byte policy = packet.policy() >= TaxState.POLICY_NONE && packet.policy() <= TaxState.POLICY_LOSE
                    ? packet.policy() : TaxState.POLICY_NONE;
            manager.setTaxPolicy(territory, policy, Math.max(1, packet.missedThreshold()));
            manager.setTaxGracePeriod(territory, Math.max(0, packet.gracePeriodDays()));

            // This is called after every other setter, with the same today value.
            manager.setTaxEnabled(territory, packet.enabled(), today);

            ResourceKey<Level> dimension = sender.m_9236_().m_46472_();
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sender),
                    new OpenTerritoryMapPacket(TerritoryQueries.buildMapEntries(sender, dimension),
                            TerritoryQueries.buildRegionEntries(sender, dimension)));
        });
        ctx.setPacketHandled(true);
    }

    /**
     * Matching is exact and case-sensitive, so "spring" fails and the schedule falls back to days,
     * while buildTaxSummary compares the stored season ignoring case.
     */
    private static boolean isValidSeason(String season) {
        return season.equals("SPRING") || season.equals("SUMMER") || season.equals("AUTUMN") || season.equals("WINTER");
    }
}
