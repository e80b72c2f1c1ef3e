/*
 * Applies a client's sale settings to a territory. encode and decode carry all six fields every
 * time, whatever priceMode is, so the wire layout stays fixed. handle then runs as queued work: it
 * finds the territory and requires the same edit rights as the other save packets. It builds a
 * Price from the mode, stores it with the for-sale flag, and sends the sender an updated map.
 */
package com.selvenix.territories.mod.network;

import com.selvenix.territories.api.Price;
import com.selvenix.territories.api.TerritoryCost;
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
 * Client save of the sale settings. {@code priceMode}: 0 = item, 1 = currency; for currency
 * {@code itemId}/{@code quantity} are unused (currency lives in {@code currencyAmount}).
 */
public record SaveTerritorySalePacket(UUID territoryId, boolean forSale, byte priceMode,
                                      String itemId, int quantity, long currencyAmount) {

    /**
     * The field order and the 128 passed for itemId must match decode exactly, since decode reads
     * by position.
     */
    public static void encode(SaveTerritorySalePacket packet, FriendlyByteBuf buf) {
        buf.m_130077_(packet.territoryId());
        buf.writeBoolean(packet.forSale());
        buf.writeByte(packet.priceMode());
        buf.m_130072_(packet.itemId(), 128);
        buf.m_130130_(packet.quantity());
        buf.m_130103_(packet.currencyAmount());
    }

    /**
     * The arguments are evaluated left to right, so the reads happen in record-component order,
     * matching encode.
     */
    public static SaveTerritorySalePacket decode(FriendlyByteBuf buf) {
        return new SaveTerritorySalePacket(
                buf.m_130259_(),
                buf.readBoolean(),
                buf.readByte(),
                buf.m_130136_(128),
                buf.m_130242_(),
                buf.m_130258_()
        );
    }

    public static void handle(SaveTerritorySalePacket packet,
                              Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ServerPlayer sender = ctx.getSender();
        ctx.enqueueWork(() -> {
            // A null sender, as for a packet that did not come from a player, ends the work with
            // no change.
            if (sender == null) {
                return;
            }
            TerritoryManager manager = TerritoryManager.of(sender.m_20194_());
            Optional<Territory> territoryOpt = manager.get(packet.territoryId());
            if (territoryOpt.isEmpty()) {
                return;
            }
            Territory territory = territoryOpt.get();
            // Only an admin or a player ranked at least CO_OWNER can set the sale.
            if (!TerritoryQueries.buildDetail(sender, territory).canEdit()) {
                return;
            }
            // Only MODE_CURRENCY means currency; any other byte falls back to an item price. A
            // quantity of 0 or negative is raised to 1, so -5 is stored as 1.
            Price price = packet.priceMode() == Price.MODE_CURRENCY
                    ? Price.currency(packet.currencyAmount())
                    : Price.items(List.of(new TerritoryCost(packet.itemId(),
                            Math.max(1, packet.quantity()))));
            // The price is stored whether forSale is true or false, and currencyAmount is not
            // clamped here, unlike quantity.
            manager.setForSale(territory, packet.forSale(), price);
            // The reply is built for the dimension key taken from the sender, so only territories
            // and regions there are sent.
            ResourceKey<Level> dimension = sender.m_9236_().m_46472_();
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sender),
                    new OpenTerritoryMapPacket(TerritoryQueries.buildMapEntries(sender, dimension),
                            TerritoryQueries.buildRegionEntries(sender, dimension)));
        });
        // The packet is marked handled right after queuing, before the queued work has run.
        ctx.setPacketHandled(true);
    }
}
