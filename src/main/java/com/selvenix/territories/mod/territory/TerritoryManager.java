package com.selvenix.territories.mod.territory;

import com.selvenix.territories.api.Flag;
import com.selvenix.territories.api.Permission;
import com.selvenix.territories.api.Price;
import com.selvenix.territories.api.Role;
import com.selvenix.territories.mod.storage.TerritoryManagerSavedData;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * Fachada principal del mod: consultas (jerarquia, permisos, flags) y mutaciones sobre el territorio,
 * respaldadas por el {@link TerritoryManagerSavedData} del servidor. Cada escritura marca los datos como modificados.
 */
public final class TerritoryManager {

    private final TerritoryManagerSavedData data;

    private TerritoryManager(TerritoryManagerSavedData data) {
        this.data = data;
    }

    /** Fachada vinculada a los datos guardados del servidor. */
    public static TerritoryManager of(MinecraftServer server) {
        return new TerritoryManager(TerritoryManagerSavedData.get(server));
    }

    // ---- Consultas ----

    public Collection<Territory> all() {
        return data.territories().values();
    }

    public Optional<Territory> get(UUID id) {
        return Optional.ofNullable(data.territories().get(id));
    }

    public Optional<Territory> getByName(String name) {
        // The match is case-insensitive, and create and rename do not check for duplicates. With
        // two matches, the first in the iteration order of territories() wins.
        return all().stream().filter(t -> t.name().equalsIgnoreCase(name)).findFirst();
    }

    public List<Territory> ownedBy(UUID playerId) {
        // Comparing from playerId means ownerless territories never match. playerId must not be
        // null.
        return all().stream().filter(t -> playerId.equals(t.ownerId())).collect(Collectors.toList());
    }

    public List<Region> regionsOf(UUID territoryId) {
        // This is a linear scan over every region of every territory.
        return data.regions().values().stream()
                .filter(r -> r.territoryId().equals(territoryId))
                .collect(Collectors.toList());
    }

    /** Todas las regiones de todos los territorios. */
    public Collection<Region> allRegions() {
        return data.regions().values();
    }

    public Optional<Region> getRegion(UUID regionId) {
        return Optional.ofNullable(data.regions().get(regionId));
    }

    /** Volumen total cubierto por un territorio (suma de sus regiones). */
    public long totalArea(UUID territoryId) {
        // Overlapping regions of one territory are added separately, so shared blocks count once
        // per region.
        return regionsOf(territoryId).stream().mapToLong(Region::volume).sum();
    }

    /** Territorio mas especifico que cubre la posicion, o vacio si es tierra de nadie. */
    public Optional<Territory> effectiveTerritoryAt(ResourceKey<Level> dimension, BlockPos pos) {
        return TerritoryResolver.effectiveTerritoryAt(data.territories(), data.regions(), dimension, pos);
    }

    public boolean hasPermission(UUID playerId, ResourceKey<Level> dimension, BlockPos pos, Permission permission) {
        // Outside any territory, the permission's own default applies.
        return effectiveTerritoryAt(dimension, pos)
                .map(effective -> TerritoryResolver.resolvePermission(data.territories(), effective, playerId, permission))
                .orElse(permission.defaultValue());
    }

    public boolean getFlag(ResourceKey<Level> dimension, BlockPos pos, Flag flag) {
        return effectiveTerritoryAt(dimension, pos)
                .map(effective -> TerritoryResolver.resolveFlag(data.territories(), effective, flag))
                .orElse(flag.defaultValue());
    }

    public Role roleOf(UUID playerId, ResourceKey<Level> dimension, BlockPos pos) {
        // Only the effective territory's direct role counts. Parent territories are not consulted.
        return effectiveTerritoryAt(dimension, pos)
                .map(t -> t.roleOf(playerId))
                .orElse(Role.VISITOR);
    }

    /** Permiso efectivo sobre un territorio ya resuelto (evita reescanear por posicion). */
    public boolean hasPermissionAt(Territory territory, UUID playerId, Permission permission) {
        return TerritoryResolver.resolvePermission(data.territories(), territory, playerId, permission);
    }

    /** Flag efectivo sobre un territorio ya resuelto (evita reescanear por posicion). */
    public boolean flagAt(Territory territory, Flag flag) {
        return TerritoryResolver.resolveFlag(data.territories(), territory, flag);
    }

    // ---- Mutaciones ----

    /** Crea un territorio con su primera region. Si el padre no se indica, se detecta geometricamente. */
    public Territory create(String name, ResourceLocation type, ResourceKey<Level> dimension, BoundingBox bounds,
                            UUID explicitParentId) {
        Territory territory = new Territory(UUID.randomUUID(), name, type);
        // An explicit parent is used as given. Detection runs before the new territory and its
        // region are stored, so it can never pick the territory itself.
        UUID parentId = explicitParentId != null
                ? explicitParentId
                : detectParent(dimension, bounds).map(Territory::id).orElse(null);
        territory.setParentId(parentId);
        // The territory is stored before addRegion so that the new region's territoryId already
        // resolves.
        data.territories().put(territory.id(), territory);
        addRegion(territory, dimension, bounds);
        data.m_77762_();
        return territory;
    }

    /**
     * Anade una region (caja) adicional al territorio. La geometria puede quedar disjunta de las demas.
     */
    public Region addRegion(Territory territory, ResourceKey<Level> dimension, BoundingBox bounds) {
        Region region = new Region(UUID.randomUUID(), territory.id(), dimension, bounds);
        data.regions().put(region.id(), region);
        data.m_77762_();
        return region;
    }

    /** Quita una region; devuelve si existia. */
    public boolean removeRegion(UUID regionId) {
        boolean removed = data.regions().remove(regionId) != null;
        if (removed) data.m_77762_();
        return removed;
    }

    // ---- Ediciones ----

    public Territory duplicate(Territory source) {
        // The copy takes the name plus " (copia)", the type, parent, overrides and regions; for
        // example, "Plaza" becomes "Plaza (copia)". Owner, members, settings, sale state and tax
        // start at their defaults.
        Territory copy = new Territory(UUID.randomUUID(), source.name() + " (copia)", source.type());
        copy.setParentId(source.parentId());
        source.permissionOverrides().forEach((role, byPermission) ->
                byPermission.forEach((permissionId, value) -> copy.setPermissionOverride(role, permissionId, value)));
        source.flagOverrides().forEach(copy::setFlagOverride);
        data.territories().put(copy.id(), copy);
        // Regions get the source's dimension and bounds, so the copy overlaps the source exactly.
        for (Region region : regionsOf(source.id())) {
            addRegion(copy, region.dimension(), region.bounds());
        }
        data.m_77762_();
        return copy;
    }

    public void rename(Territory territory, String name) {
        territory.setName(name);
        data.m_77762_();
    }

    public void setType(Territory territory, ResourceLocation type) {
        territory.setType(type);
        data.m_77762_();
    }

    public void setParent(Territory territory, UUID parentId) {
        territory.setParentId(parentId);
        data.m_77762_();
    }

    public void setOwner(Territory territory, UUID ownerId) {
        territory.setOwnerId(ownerId);
        data.m_77762_();
    }

    public void setMemberRole(Territory territory, UUID playerId, Role role) {
        territory.setMemberRole(playerId, role);
        data.m_77762_();
    }

    public void setPermissionOverride(Territory territory, Role role, ResourceLocation permission, Boolean value) {
        territory.setPermissionOverride(role, permission, value);
        data.m_77762_();
    }

    public void setFlagOverride(Territory territory, ResourceLocation flag, Boolean value) {
        territory.setFlagOverride(flag, value);
        data.m_77762_();
    }

    // ---- Compraventa ----

    /** Pone el territorio a la venta al precio indicado (o lo retira con {@code forSale=false}). */
    public void setForSale(Territory territory, boolean forSale, Price price) {
        territory.setForSale(forSale);
        // A null price becomes free.
        territory.setPrice(price == null ? Price.free() : price);
        data.m_77762_();
    }

    /**
     * Intenta comprar el territorio: cobra el precio al comprador y le transfiere la propiedad.
     * Devuelve OK o el motivo por el que fallo.
     */
    public PurchaseOutcome buyTerritory(Territory territory, ServerPlayer player) {
        if (!territory.isForSale()) return PurchaseOutcome.NOT_FOR_SALE;
        Price price = territory.price();
        // Affordability is checked before charging, so a player who can't pay is never charged.
        // Ownership moves only after the charge.
        if (!PriceService.canAfford(price, player)) return PurchaseOutcome.CANT_AFFORD;
        PriceService.charge(price, player);
        transferOwnership(territory, player.m_20148_());
        return PurchaseOutcome.OK;
    }

    /**
     * Transfiere la propiedad de un territorio a otro jugador: nuevo dueño, ya no esta en venta, y se
     * reinicia el estado de cobro de impuestos del anterior dueño (omision, bloqueo, contadores y progreso
     * de ciclo) para que el nuevo propietario empiece limpio.
     */
    public void transferOwnership(Territory territory, UUID newOwnerId) {
        // Members, overrides, price, tax configuration and cycleStartDay carry over to the new
        // owner.
        territory.setOwnerId(newOwnerId);
        territory.setForSale(false);
        territory.tax().resetOwnershipState();
        data.m_77762_();
    }

    /**
     * El dueño renuncia al territorio: queda libre y en venta al último precio configurado, con el estado
     * de cobro reiniciado.
     */
    public void abandon(Territory territory) {
        // The price is left untouched, so the territory goes on sale at the last configured price.
        territory.setOwnerId(null);
        territory.setForSale(true);
        territory.tax().resetOwnershipState();
        data.m_77762_();
    }

    // ---- Impuestos ----

    public void setTaxEnabled(Territory territory, boolean enabled, long today) {
        territory.tax().setEnabled(enabled);
        // Enabling or disabling tax restarts the cycle on today, unpaid.
        territory.tax().startNewCycle(today);
        data.m_77762_();
    }

    public void setTaxAmount(Territory territory, Price amount) {
        territory.tax().setAmount(amount == null ? Price.free() : amount);
        data.m_77762_();
    }

    public void setTaxScheduleDays(Territory territory, int intervalDays, long today) {
        territory.tax().setScheduleDays(intervalDays);
        territory.tax().startNewCycle(today);
        data.m_77762_();
    }

    public void setTaxGracePeriod(Territory territory, int gracePeriodDays) {
        territory.tax().setGracePeriodDays(gracePeriodDays);
        data.m_77762_();
    }

    public void setTaxScheduleSeason(Territory territory, String targetSeason, int seasonInterval, long today) {
        territory.tax().setScheduleSeason(targetSeason, seasonInterval);
        territory.tax().startNewCycle(today);
        // Unlike the days schedule, switching to seasons also zeroes the counted season
        // occurrences.
        territory.tax().resetSeasonOccurrences();
        data.m_77762_();
    }

    public void setTaxPolicy(Territory territory, byte policy, int missedThreshold) {
        // Neither the cycle nor the missed count changes here.
        territory.tax().setPolicy(policy, missedThreshold);
        data.m_77762_();
    }

    /**
     * Intenta pagar el impuesto del territorio: solo el dueño puede, y cobra el importe al pagador
     * marcandolo como pagado del ciclo actual.
     */
    public TaxPaymentResult payTax(Territory territory, ServerPlayer player, long today) {
        // An ownerless territory has a null ownerId, so every payer gets NOT_OWNER.
        if (!player.m_20148_().equals(territory.ownerId())) return TaxPaymentResult.NOT_OWNER;
        Price amount = territory.tax().amount();
        if (!PriceService.canAfford(amount, player)) return TaxPaymentResult.CANT_AFFORD;
        PriceService.charge(amount, player);
        // markPaid also clears the block, so roleOf returns OWNER to the owner again.
        territory.tax().markPaid(today);
        data.m_77762_();
        return TaxPaymentResult.OK;
    }

    /** Arranca un nuevo ciclo de cobro, que empieza sin pagar. */
    public void startNewTaxCycle(Territory territory, long today) {
        // The missed count and the block are left untouched.
        territory.tax().startNewCycle(today);
        data.m_77762_();
    }

    public void recordTaxSeasonSeen(Territory territory, String season) {
        territory.tax().recordSeasonSeen(season);
        data.m_77762_();
    }

    public void recordTaxSeasonEntered(Territory territory) {
        territory.tax().incrementSeasonOccurrences();
        data.m_77762_();
    }

    public void resetTaxSeasonProgress(Territory territory) {
        territory.tax().resetSeasonOccurrences();
        data.m_77762_();
    }

    public void recordTaxMissed(Territory territory) {
        territory.tax().recordMissedPayment();
        data.m_77762_();
    }

    public void setTaxBlocked(Territory territory, boolean blocked) {
        territory.tax().setBlocked(blocked);
        data.m_77762_();
    }

    public boolean delete(UUID id) {
        // The territory is removed before the loop, so all() no longer includes it. Its regions go
        // with it, and its direct children become top-level. Grandchildren keep their link to
        // those children.
        boolean removed = data.territories().remove(id) != null;
        if (removed) {
            data.regions().values().removeIf(r -> r.territoryId().equals(id));
            for (Territory t : all()) {
                if (id.equals(t.parentId())) t.setParentId(null);
            }
            data.m_77762_();
        }
        return removed;
    }

    private Optional<Territory> detectParent(ResourceKey<Level> dimension, BoundingBox bounds) {
        // The smallest containing region wins. With equal volumes the first region found stays,
        // since ties are skipped. A region whose territory is missing is ignored. For example, a
        // box inside regions of volume 100 and 50 gets the territory of the 50 one.
        Territory best = null;
        long bestVolume = Long.MAX_VALUE;
        for (Region candidate : allRegions()) {
            if (!candidate.dimension().equals(dimension)) continue;
            if (!fullyContains(candidate.bounds(), bounds)) continue;
            if (candidate.volume() >= bestVolume) continue;
            Territory owner = data.territories().get(candidate.territoryId());
            if (owner != null) {
                best = owner;
                bestVolume = candidate.volume();
            }
        }
        return Optional.ofNullable(best);
    }

    private boolean fullyContains(BoundingBox outer, BoundingBox inner) {
        // All six comparisons are non-strict, so a box identical to outer counts as contained.
        return outer.m_162395_() <= inner.m_162395_() && outer.m_162396_() <= inner.m_162396_()
                && outer.m_162398_() <= inner.m_162398_() && outer.m_162399_() >= inner.m_162399_()
                && outer.m_162400_() >= inner.m_162400_() && outer.m_162401_() >= inner.m_162401_();
    }
}
