/*
 * Carries the territory entries and region rectangles the server built for one player to the
 * client, where handle opens the global map screen with both lists. encode writes the territory
 * count, then each territory's fields, its member, flag and permission lists, its region count,
 * area and tax block, then the region count and each region's ids and four bounds. decode reads
 * the same fields in exactly that order, so a field added, removed or moved in one method must be
 * mirrored in the other. writePrice/readPrice and writeTax/readTax are matching pairs; the sale
 * price and the tax amount both use the price layout.
 */
package com.selvenix.territories.mod.network;

import com.selvenix.territories.api.Price;
import com.selvenix.territories.api.TerritoryCost;
import com.selvenix.territories.mod.client.TerritoryMapScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: todos os terrenos e regiões do jogador, para o mapa global. */
public record OpenTerritoryMapPacket(List<TerritoryMapEntry> territories,
                                     List<RegionMapEntry> regions) {

    /**
     * Every list is preceded by its size so decode knows how many entries follow; an empty list
     * writes only the size 0 and no entries.
     */
    public static void encode(OpenTerritoryMapPacket m, FriendlyByteBuf buf) {
        buf.m_130130_(m.territories.size());
        for (TerritoryMapEntry t : m.territories) {
            buf.m_130077_(t.id());
            buf.m_130072_(t.name(), 64);
            buf.m_130085_(t.type());
            buf.writeInt(t.color());
            // ownerName may be null, so a presence boolean goes first and the name only when
            // present; decode's ternary restores null when the boolean is false.
            buf.writeBoolean(t.ownerName() != null);
            if (t.ownerName() != null) buf.m_130072_(t.ownerName(), 64);
            buf.writeBoolean(t.forSale());
            // Unlike the owner, the price has no presence marker, so each entry must carry a
            // non-null Price for writePrice to read from.
            writePrice(buf, t.price());
            buf.writeByte(t.role());
            buf.writeBoolean(t.canEdit());
            buf.m_130130_(t.members().size());
            for (MemberEntry me : t.members()) {
                buf.m_130077_(me.playerId());
                buf.m_130072_(me.name(), 64);
                buf.writeByte(me.role());
            }
            buf.m_130130_(t.flags().size());
            for (FlagEntry fe : t.flags()) {
                buf.m_130085_(fe.id());
                buf.writeByte(fe.override());
                buf.writeBoolean(fe.resolvedValue());
            }
            buf.m_130130_(t.visitorPermissions().size());
            for (PermissionEntry pe : t.visitorPermissions()) {
                buf.m_130085_(pe.id());
                buf.writeByte(pe.override());
                buf.writeBoolean(pe.resolvedValue());
            }
            // Region count and total area are written here per territory, while the regions
            // themselves follow in the separate list at the end.
            buf.m_130130_(t.regionCount());
            buf.m_130103_(t.totalArea());
            // The tax block is the last field of each territory record; decode reads it right
            // after the area.
            writeTax(buf, t.tax());
        }
        // Regions form one flat list after all territories, and each region names its territory
        // through territoryId instead of being nested under the entry.
        buf.m_130130_(m.regions.size());
        for (RegionMapEntry r : m.regions) {
            buf.m_130077_(r.id());
            buf.m_130077_(r.territoryId());
            buf.writeInt(r.minX());
            buf.writeInt(r.minZ());
            buf.writeInt(r.maxX());
            buf.writeInt(r.maxZ());
        }
    }

    /**
     * Layout is mode byte, item count, then each item id (at most 128 chars) and quantity, then
     * the currency amount; for example, two items and amount 0 write mode, 2, id1, q1, id2, q2, 0.
     */
    private static void writePrice(FriendlyByteBuf buf, Price p) {
        buf.writeByte(p.mode());
        buf.m_130130_(p.items().size());
        for (TerritoryCost c : p.items()) {
            buf.m_130072_(c.itemId(), 128);
            buf.m_130130_(c.quantity());
        }
        buf.m_130103_(p.currencyAmount());
    }

    /**
     * Reverses writePrice field by field; a count of 0 yields an empty item list, and the amount
     * is read last.
     */
    private static Price readPrice(FriendlyByteBuf buf) {
        byte mode = buf.readByte();
        int n = buf.m_130242_();
        List<TerritoryCost> items = new ArrayList<>();
        for (int i = 0; i < n; i++) items.add(new TerritoryCost(buf.m_130136_(128), buf.m_130242_()));
        long amount = buf.m_130258_();
        return new Price(mode, items, amount);
    }

    /**
     * targetSeason is capped at 16 chars, and the embedded tax amount reuses the price layout so
     * readTax can delegate to readPrice.
     */
    private static void writeTax(FriendlyByteBuf buf, TaxSummary t) {
        buf.writeBoolean(t.enabled());
        writePrice(buf, t.amount());
        buf.writeByte(t.scheduleType());
        buf.m_130130_(t.intervalDays());
        buf.m_130130_(t.gracePeriodDays());
        buf.m_130072_(t.targetSeason(), 16);
        buf.m_130130_(t.seasonInterval());
        buf.writeByte(t.policy());
        buf.m_130130_(t.missedThreshold());
        buf.m_130130_(t.missedPayments());
        buf.writeBoolean(t.blocked());
        buf.writeBoolean(t.inGracePeriod());
        buf.m_130103_(t.daysRemaining());
    }

    /**
     * Reads the thirteen fields in write order and passes them positionally to TaxSummary, so the
     * constructor's argument order must match this sequence.
     */
    private static TaxSummary readTax(FriendlyByteBuf buf) {
        boolean enabled = buf.readBoolean();
        Price amount = readPrice(buf);
        byte schedule = buf.readByte();
        int intervalDays = buf.m_130242_();
        int gracePeriodDays = buf.m_130242_();
        String targetSeason = buf.m_130136_(16);
        int seasonInterval = buf.m_130242_();
        byte policy = buf.readByte();
        int missedThreshold = buf.m_130242_();
        int missedPayments = buf.m_130242_();
        boolean blocked = buf.readBoolean();
        boolean inGracePeriod = buf.readBoolean();
        long daysRemaining = buf.m_130258_();
        return new TaxSummary(enabled, amount, schedule, intervalDays, gracePeriodDays, targetSeason,
                seasonInterval, policy, missedThreshold, missedPayments, blocked, inGracePeriod, daysRemaining);
    }

    /**
     * The counts read first bound each loop; inside a territory the member, flag and permission
     * lists are read in the same order encode wrote them.
     */
    public static OpenTerritoryMapPacket decode(FriendlyByteBuf buf) {
        int n = buf.m_130242_();
        List<TerritoryMapEntry> territories = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            UUID id = buf.m_130259_();
            String name = buf.m_130136_(64);
            ResourceLocation type = buf.m_130281_();
            int color = buf.readInt();
            String owner = buf.readBoolean() ? buf.m_130136_(64) : null;
            boolean forSale = buf.readBoolean();
            Price price = readPrice(buf);
            byte role = buf.readByte();
            boolean canEdit = buf.readBoolean();
            int mn = buf.m_130242_();
            List<MemberEntry> members = new ArrayList<>();
            // Java evaluates constructor arguments left to right, so id, name and role consume
            // bytes in the order they were written.
            for (int j = 0; j < mn; j++) members.add(new MemberEntry(buf.m_130259_(), buf.m_130136_(64), buf.readByte()));
            int fn = buf.m_130242_();
            List<FlagEntry> flags = new ArrayList<>();
            for (int j = 0; j < fn; j++) flags.add(new FlagEntry(buf.m_130281_(), buf.readByte(), buf.readBoolean()));
            int pn = buf.m_130242_();
            List<PermissionEntry> perms = new ArrayList<>();
            for (int j = 0; j < pn; j++) perms.add(new PermissionEntry(buf.m_130281_(), buf.readByte(), buf.readBoolean()));
            int rc = buf.m_130242_();
            long area = buf.m_130258_();
            TaxSummary tax = readTax(buf);
            territories.add(new TerritoryMapEntry(id, name, type, color, owner, forSale, price, role,
                    canEdit, members, flags, perms, rc, area, tax));
        }
        int rn = buf.m_130242_();
        List<RegionMapEntry> regions = new ArrayList<>();
        for (int i = 0; i < rn; i++) {
            // Left-to-right evaluation makes the first UUID the region id and the second the
            // territory id, followed by minX, minZ, maxX, maxZ.
            regions.add(new RegionMapEntry(buf.m_130259_(), buf.m_130259_(),
                    buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt()));
        }
        return new OpenTerritoryMapPacket(territories, regions);
    }

    /**
     * DistExecutor runs the screen call only on the client dist, so a dedicated server never
     * reaches TerritoryMapScreen; the packet is marked handled right away while the work runs
     * later.
     */
    public static void handle(OpenTerritoryMapPacket m, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> TerritoryMapScreen.open(m.territories, m.regions)));
        c.setPacketHandled(true);
    }
}
