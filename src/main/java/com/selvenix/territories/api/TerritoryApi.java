package com.selvenix.territories.api;

import com.selvenix.territories.mod.compat.SereneSeasonsCompat;
import com.selvenix.territories.mod.data.TerritoryTypeDefinition;
import com.selvenix.territories.mod.data.TerritoryTypeRegistry;
import com.selvenix.territories.mod.territory.FlagRegistry;
import com.selvenix.territories.mod.territory.PermissionRegistry;
import com.selvenix.territories.mod.territory.PurchaseOutcome;
import com.selvenix.territories.mod.territory.TaxPaymentResult;
import com.selvenix.territories.mod.territory.TaxState;
import com.selvenix.territories.mod.territory.Territory;
import com.selvenix.territories.mod.territory.TerritoryManager;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Stable, public query/mutation surface for addon mods. A single static facade
 * over the territory engine that lets third-party mods test &amp; contribute
 * flags/permissions by namespaced id.
 *
 * <p>Lookups only resolve on a {@link ServerLevel}; on any other level they
 * return empty results or the supplied defaults.
 */
public final class TerritoryApi {
    private TerritoryApi() {}

    public static final String MOD_ID = "lumeriaterritories";

    // ---- Resolution -------------------------------------------------------

    /** The effective territory at a position. */
    public static Optional<TerritoryView> getTerritoryAt(Level level, BlockPos pos) {
        if (level instanceof ServerLevel sl) {
            // Views keep the manager and server so later region and tax queries resolve against
            // the same server.
            TerritoryManager m = TerritoryManager.of(sl.m_7654_());
            return m.effectiveTerritoryAt(level.m_46472_(), pos)
                    .map(t -> new TerritoryViewImpl(t, m, sl.m_7654_()));
        }
        return Optional.empty();
    }

    /** Look up a territory by name. See {@link TerritoryView}. */
    public static Optional<TerritoryView> getTerritoryByName(Level level, String name) {
        if (level instanceof ServerLevel sl) {
            TerritoryManager m = TerritoryManager.of(sl.m_7654_());
            return m.getByName(name).map(t -> new TerritoryViewImpl(t, m, sl.m_7654_()));
        }
        return Optional.empty();
    }

    // ---- Mutation (purchase) ----------------------------------------------

    /** Outcome of a purchase attempt. */
    public enum PurchaseResult { OK, NOT_FOUND, NOT_FOR_SALE, CANT_AFFORD }

    /**
     * Attempt to buy a territory on behalf of the player.
     * Server-side only.
     */
    public static PurchaseResult purchaseTerritory(ServerPlayer player, UUID territoryId) {
        // A non-server level and an unknown id both give NOT_FOUND. The switch has no default, so
        // a new PurchaseOutcome constant fails compilation until it is mapped here.
        return manager(player.m_9236_()).map(manager -> manager.get(territoryId).map(territory ->
                switch (manager.buyTerritory(territory, player)) {
                    case OK            -> PurchaseResult.OK;
                    case NOT_FOR_SALE  -> PurchaseResult.NOT_FOR_SALE;
                    case CANT_AFFORD   -> PurchaseResult.CANT_AFFORD;
                })
                .orElse(PurchaseResult.NOT_FOUND))
                .orElse(PurchaseResult.NOT_FOUND);
    }

    // ---- Mutation (tax) ---------------------------------------------------

    /** Outcome of a tax-payment attempt. */
    public enum PayTaxResult { OK, NOT_FOUND, TAX_DISABLED, NOT_OWNER, CANT_AFFORD }

    /** Pay the current tax cycle of a territory. Server-side only. */
    public static PayTaxResult payTax(ServerPlayer player, UUID territoryId) {
        Optional<TerritoryManager> managerOpt = manager(player.m_9236_());
        // A non-server level reports NOT_FOUND too, as in purchaseTerritory.
        if (managerOpt.isEmpty()) return PayTaxResult.NOT_FOUND;
        TerritoryManager manager = managerOpt.get();
        Optional<Territory> territoryOpt = manager.get(territoryId);
        if (territoryOpt.isEmpty()) return PayTaxResult.NOT_FOUND;
        Territory territory = territoryOpt.get();
        // Disabled tax is rejected here, so manager.payTax only sees territories with tax enabled.
        if (!territory.tax().enabled()) return PayTaxResult.TAX_DISABLED;

        // Whole day index at 24000 ticks per day, e.g. 50000 ticks is day 2. taxSnapshot uses the
        // same formula; change both together or due dates disagree.
        long today = player.m_20194_().m_129783_().m_46468_() / 24000L;
        return switch (manager.payTax(territory, player, today)) {
            case OK          -> PayTaxResult.OK;
            case NOT_OWNER   -> PayTaxResult.NOT_OWNER;
            case CANT_AFFORD -> PayTaxResult.CANT_AFFORD;
        };
    }

    // ---- Permission -------------------------------------------------------

    /** Falls back to {@code permission.defaultValue()} when the level is not a
     *  server level. Server-side only. */
    public static boolean hasPermission(Player player, BlockPos pos, Permission permission) {
        // The position is read in the player's current dimension, not in a separately supplied
        // level.
        return manager(player.m_9236_())
                .map(m -> m.hasPermission(player.m_20148_(), player.m_9236_().m_46472_(), pos, permission))
                .orElse(permission.defaultValue());
    }

    // ---- Flag -------------------------------------------------------------

    /** Flag state at a position; falls back to {@code flag.defaultValue()} when
     *  the level is not a server level. */
    public static boolean getFlag(Level level, BlockPos pos, Flag flag) {
        // The default only covers non-server levels; a server level's answer comes entirely from
        // the manager.
        return manager(level).map(m -> m.getFlag(level.m_46472_(), pos, flag)).orElse(flag.defaultValue());
    }

    // ---- Role -------------------------------------------------------------

    /** The player's effective role; {@link Role#VISITOR} when the level is not a server level. Server-side only. */
    public static Role getRole(Player player, BlockPos pos) {
        return manager(player.m_9236_())
                .map(m -> m.roleOf(player.m_20148_(), player.m_9236_().m_46472_(), pos))
                .orElse(Role.VISITOR);
    }

    // ---- Query (collections) ---------------------------------------------

    /** Every territory owned by the player. Server-side only. */
    public static List<TerritoryView> getTerritoriesOwnedBy(Level level, UUID playerId) {
        if (level instanceof ServerLevel sl) {
            TerritoryManager m = TerritoryManager.of(sl.m_7654_());
            // The cast makes the collected list List<TerritoryView> rather than a list of the
            // private record.
            return m.ownedBy(playerId).stream().map(t -> (TerritoryView) new TerritoryViewImpl(t, m, sl.m_7654_())).collect(Collectors.toList());
        }
        return List.of();
    }

    // ---- Registration (the key third-party hook) -------------------------

    /** Register a permission so enforcement points can query it. */
    public static Permission registerPermission(Permission permission) {
        return PermissionRegistry.register(permission);
    }

    /** Register a flag so {@link #getFlag} can resolve it. */
    public static Flag registerFlag(Flag flag) {
        return FlagRegistry.register(flag);
    }

    // ---- internals --------------------------------------------------------

    private static Optional<TerritoryManager> manager(Level level) {
        // Looked up on every call, so nothing is held across servers.
        return (level instanceof ServerLevel sl) ? Optional.of(TerritoryManager.of(sl.m_7654_())) : Optional.empty();
    }

    /**
     * Every getter reads through to t and the manager at call time; the view caches nothing.
     */
    private record TerritoryViewImpl(Territory t, TerritoryManager manager, MinecraftServer server) implements TerritoryView {
        @Override public UUID id() { return t.id(); }
        @Override public String name() { return t.name(); }
        @Override public ResourceLocation type() { return t.type(); }
        @Override public List<RegionBounds> regions() {
            // Every region of the territory, not just one cuboid.
            return manager.regionsOf(t.id()).stream()
                    .map(r -> new RegionBounds(r.dimension(), r.bounds()))
                    .collect(Collectors.toList());
        }
        /**
         * A null parent or owner becomes an empty Optional.
         */
        @Override public Optional<UUID> parentId() { return Optional.ofNullable(t.parentId()); }
        @Override public Optional<UUID> owner() { return Optional.ofNullable(t.ownerId()); }
        @Override public boolean isForSale() { return t.isForSale(); }
        @Override public Price price() { return t.price(); }
        @Override public boolean isTaxEnabled() { return t.tax().enabled(); }
        @Override public Price taxAmount() { return t.tax().amount(); }
        @Override public int taxMissedPayments() { return t.tax().missedPayments(); }
        @Override public boolean isTaxBlocked() { return t.tax().blocked(); }

        @Override
        public String typeDisplayName() {
            // Unregistered types fall back to the raw id text.
            return TerritoryTypeRegistry.get(t.type())
                    .map(TerritoryTypeDefinition::displayName)
                    .orElse(t.type().toString());
        }

        /** Resolved tax calendar in "days left" terms (server-side only). */
        private TaxSnapshot taxSnapshot() {
            // Recomputed on each call, so taxDaysRemaining and isTaxInGracePeriod can each see a
            // different day.
            var tax = t.tax();
            if (!tax.enabled()) return new TaxSnapshot(false, 0L);
            // The days schedule counts in days; otherwise the cycle follows seasons.
            if (tax.scheduleType() == TaxState.SCHEDULE_DAYS) {
                long today = server.m_129783_().m_46468_() / 24000L;
                // Example: start day 10, interval 7, grace 3 gives due day 17 and grace end 20.
                // Day 15 yields (false, 2); day 18 yields (true, 2); day 20, when the miss is
                // recorded, yields (false, 0).
                long dueDay = tax.cycleStartDay() + tax.intervalDays();
                long graceEnd = dueDay + tax.gracePeriodDays();
                if (today < dueDay) return new TaxSnapshot(false, dueDay - today);
                return new TaxSnapshot(today < graceEnd, Math.max(0L, graceEnd - today));
            }
            // Season schedules never report days remaining. Grace needs enough counted season
            // occurrences and a case-insensitive match on the target season; with no season
            // available it stays false.
            boolean cycleDue = tax.seasonOccurrences() >= tax.seasonInterval();
            String current = SereneSeasonsCompat
                    .getCurrentSeason(server.m_129783_()).orElse(null);
            boolean inGrace = cycleDue && current != null
                    && current.equalsIgnoreCase(tax.targetSeason());
            return new TaxSnapshot(inGrace, 0L);
        }

        private record TaxSnapshot(boolean inGracePeriod, long daysRemaining) {}

        @Override public long taxDaysRemaining() { return taxSnapshot().daysRemaining(); }
        @Override public boolean isTaxInGracePeriod() { return taxSnapshot().inGracePeriod(); }
        @Override
        public String taxPolicy() {
            // Only BLOCK and LOSE map to actions; POLICY_NONE and any other value read as NONE.
            return switch (t.tax().policy()) {
                case TaxState.POLICY_BLOCK -> "BLOCK";
                case TaxState.POLICY_LOSE -> "LOSE";
                default -> "NONE";
            };
        }
        @Override
        public int taxMissedThreshold() { return t.tax().missedThreshold(); }
    }
}
