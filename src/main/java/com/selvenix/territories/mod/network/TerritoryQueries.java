/*
 * Turns server-side territory state into the DTOs sent to a viewing player. buildDetail resolves
 * one territory for that player: whether they may edit it, member names, tri-state flag and
 * visitor permission overrides with their resolved values, and region totals. buildMapEntries runs
 * buildDetail for each territory with a region in the requested dimension, then adds colour, the
 * viewer's role and a TaxSummary from buildTaxSummary. buildRegionEntries lists the raw bounds of
 * the regions in that dimension. The save packets call buildDetail for their edit check and the
 * two map builders for their reply.
 */
package com.selvenix.territories.mod.network;

import com.selvenix.territories.api.Flag;
import com.selvenix.territories.api.Permission;
import com.selvenix.territories.api.Role;
import com.selvenix.territories.mod.compat.SereneSeasonsCompat;
import com.selvenix.territories.mod.data.TerritoryTypeRegistry;
import com.selvenix.territories.mod.territory.FlagRegistry;
import com.selvenix.territories.mod.territory.Permissions;
import com.selvenix.territories.mod.territory.Region;
import com.selvenix.territories.mod.territory.TaxState;
import com.selvenix.territories.mod.territory.Territory;
import com.selvenix.territories.mod.territory.TerritoryManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/** Territory → DTO queries for the map. */
public final class TerritoryQueries {

    /** The visitor permissions shown in the GUI. */
    private static final List<Permission> GUI_VISITOR_PERMISSIONS = List.of(
            Permissions.BREAK_BLOCKS, Permissions.PLACE_BLOCKS,
            Permissions.OPEN_DOORS, Permissions.OPEN_CONTAINERS);

    /** Placeholder player id with no role, used to preview the visitor permissions. */
    private static final UUID VISITOR_PREVIEW_ID = new UUID(0L, 0L);

    private TerritoryQueries() {}

    public static TerritoryDetail buildDetail(ServerPlayer viewer, Territory territory) {
        MinecraftServer server = viewer.m_20194_();
        TerritoryManager manager = TerritoryManager.of(server);
        // canEdit is true when m_6761_(2) holds for the viewer's m_20203_(), or when the viewer's
        // role is CO_OWNER or higher. The save packets gate their changes on this same value.
        boolean canEdit = viewer.m_20203_().m_6761_(2)
                || territory.roleOf(viewer.m_20148_()).isAtLeast(Role.CO_OWNER);

        List<MemberEntry> members = new ArrayList<>();
        // Only MEMBER and CO_OWNER are listed, so the owner and any other role are left out. The
        // byte is 1 for CO_OWNER and 0 for MEMBER.
        territory.members().forEach((uuid, role) -> {
            if (role == Role.MEMBER || role == Role.CO_OWNER) {
                members.add(new MemberEntry(uuid, nameOf(server, uuid),
                        (byte) (role == Role.CO_OWNER ? 1 : 0)));
            }
        });

        List<FlagEntry> flags = new ArrayList<>();
        for (Flag flag : FlagRegistry.all()) {
            Boolean override = territory.flagOverrides().get(flag.id());
            // This tri-state encoding is shared with the save packets: no override is 0, true is 1
            // and false is 2. resolved is the value the manager computes.
            byte tri = override == null ? 0 : (override ? (byte) 1 : (byte) 2);
            boolean resolved = manager.flagAt(territory, flag);
            flags.add(new FlagEntry(flag.id(), tri, resolved));
        }

        List<PermissionEntry> visitorPermissions = new ArrayList<>();
        // A territory with no VISITOR entry gets an empty map, so every permission reads as 0,
        // inherit.
        Map<ResourceLocation, Boolean> visitorOverrides = territory.permissionOverrides()
                .getOrDefault(Role.VISITOR, Map.of());
        // Only the permissions in GUI_VISITOR_PERMISSIONS are reported, whatever else the override
        // map holds.
        for (Permission permission : GUI_VISITOR_PERMISSIONS) {
            Boolean override = visitorOverrides.get(permission.id());
            byte tri = override == null ? 0 : (override ? (byte) 1 : (byte) 2);
            boolean resolved = manager.hasPermissionAt(territory, VISITOR_PREVIEW_ID, permission);
            visitorPermissions.add(new PermissionEntry(permission.id(), tri, resolved));
        }

        // Null when there is no parent, or when the parent id does not resolve to a territory.
        String parentName = territory.parentId() == null
                ? null
                : manager.get(territory.parentId()).map(Territory::name).orElse(null);

        return new TerritoryDetail(
                territory.id(),
                territory.name(),
                territory.type().toString(),
                ownerName(server, territory.ownerId()),
                parentName,
                territory.isForSale(),
                territory.price(),
                canEdit,
                members,
                flags,
                visitorPermissions,
                manager.regionsOf(territory.id()).size(),
                manager.totalArea(territory.id())
        );
    }

    /** Territories with at least one region in {@code dimension}, as seen from {@code viewer}. */
    public static List<TerritoryMapEntry> buildMapEntries(ServerPlayer viewer,
                                                          ResourceKey<Level> dimension) {
        TerritoryManager manager = TerritoryManager.of(viewer.m_20194_());
        List<TerritoryMapEntry> entries = new ArrayList<>();
        // Each territory with a region here costs a full buildDetail call, so the work grows with
        // the territory count and with their members, flags and permissions.
        for (Territory t : manager.all()) {
            // A territory is included if any one of its regions is in the dimension; regionCount
            // and totalArea still count all of its regions.
            boolean hasRegionHere = manager.regionsOf(t.id()).stream()
                    .anyMatch(r -> r.dimension().equals(dimension));
            if (!hasRegionHere) {
                continue;
            }
            TerritoryDetail d = buildDetail(viewer, t);
            int color = TerritoryTypeRegistry.colorFor(t.type());
            // The ordinal is sent as a byte, so reordering the Role constants changes what clients
            // receive. The owner is sent OWNER even while a tax block makes roleOf VISITOR, so the
            // map still offers them the pay-tax button.
            byte role = (byte) (viewer.m_20148_().equals(t.ownerId()) ? Role.OWNER : t.roleOf(viewer.m_20148_())).ordinal();
            entries.add(new TerritoryMapEntry(
                    t.id(), t.name(), t.type(), color, d.ownerName(),
                    d.forSale(), d.price(), role, d.canEdit(),
                    d.members(), d.flags(), d.visitorPermissions(),
                    d.regionCount(), d.totalArea(),
                    buildTaxSummary(viewer.m_20194_(), t.tax())));
        }
        return entries;
    }

    private static TaxSummary buildTaxSummary(MinecraftServer server, TaxState tax) {
        boolean inGracePeriod = false;
        long daysRemaining = 0L;

        // When tax is disabled, inGracePeriod stays false and daysRemaining stays 0.
        if (tax.enabled()) {
            // SCHEDULE_DAYS counts in days; any other value takes the season path.
            if (tax.scheduleType() == TaxState.SCHEDULE_DAYS) {
                long today = server.m_129783_().m_46468_() / 24_000L;
                // Example: cycleStartDay 10 and intervalDays 7 give dueDay 17, so on day 15
                // daysRemaining is 2. With gracePeriodDays 5, graceEnd is 22, so day 19 is in
                // grace with 3 left. Day 25 is still flagged as in grace, but with 0 left because
                // of the clamp.
                long dueDay = tax.cycleStartDay() + tax.intervalDays();
                long graceEnd = dueDay + tax.gracePeriodDays();
                if (today < dueDay) {
                    daysRemaining = dueDay - today;
                } else {
                    inGracePeriod = true;
                    daysRemaining = Math.max(0L, graceEnd - today);
                }
            } else {
                // Season mode: grace period = cycle is due AND current season equals target season.
                boolean cycleDue = tax.seasonOccurrences() >= tax.seasonInterval();
                // daysRemaining stays 0 in season mode. The season name is matched ignoring case,
                // and an empty result from SereneSeasonsCompat means the territory is never in
                // grace.
                String currentSeason = SereneSeasonsCompat.getCurrentSeason(server.m_129783_()).orElse(null);
                inGracePeriod = cycleDue && currentSeason != null
                        && currentSeason.equalsIgnoreCase(tax.targetSeason());
            }
        }

        return new TaxSummary(
                tax.enabled(),
                tax.amount(),
                tax.scheduleType(),
                tax.intervalDays(),
                tax.gracePeriodDays(),
                tax.targetSeason(),
                tax.seasonInterval(),
                tax.policy(),
                tax.missedThreshold(),
                tax.missedPayments(),
                tax.blocked(),
                inGracePeriod,
                daysRemaining);
    }

    /** Raw geometry of the regions in {@code dimension}. */
    public static List<RegionMapEntry> buildRegionEntries(ServerPlayer viewer,
                                                          ResourceKey<Level> dimension) {
        TerritoryManager manager = TerritoryManager.of(viewer.m_20194_());
        List<RegionMapEntry> entries = new ArrayList<>();
        // viewer is used only to reach the server, so every region in the dimension is listed
        // whoever asks.
        for (Region region : manager.allRegions()) {
            if (!region.dimension().equals(dimension)) {
                continue;
            }
            // The four values come straight from the region's bounds, in the order RegionMapEntry
            // takes them.
            entries.add(new RegionMapEntry(region.id(), region.territoryId(),
                    region.bounds().m_162395_(), region.bounds().m_162398_(),
                    region.bounds().m_162399_(), region.bounds().m_162401_()));
        }
        return entries;
    }

    private static String ownerName(MinecraftServer server, UUID ownerId) {
        // A territory with no owner id yields a null owner name without any lookup.
        return ownerId == null ? null : nameOf(server, ownerId);
    }

    private static String nameOf(MinecraftServer server, UUID playerId) {
        ServerPlayer player = server.m_6846_().m_11259_(playerId);
        // When m_11259_ finds no player, the UUID's string form is used instead, so the same
        // member can show as a name or as a UUID.
        return player != null ? player.m_36316_().getName() : playerId.toString();
    }
}
