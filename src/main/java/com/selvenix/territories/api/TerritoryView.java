package com.selvenix.territories.api;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

/**
 * A read-only territory. {@code regions} is the flat list across all regions;
 * {@code parentId} is present for a sub-territory.
 */
public interface TerritoryView {
    UUID id();
    String name();
    ResourceLocation type();
    /**
     * Views from TerritoryApi build a new list from the manager on every call.
     */
    List<RegionBounds> regions();
    Optional<UUID> parentId();
    /**
     * Empty when the territory has no owner.
     */
    Optional<UUID> owner();

    boolean isForSale();

    /** Buy price. Interpreted by {@link Price#mode()}; currency = copper. */
    Price price();

    /**
     * When false, taxDaysRemaining is 0 and isTaxInGracePeriod is false.
     */
    boolean isTaxEnabled();

    /** Tax amount. Interpreted by {@link Price#mode()}; currency = copper. */
    Price taxAmount();

    /** Number of missed tax payments. */
    int taxMissedPayments();
    boolean isTaxBlocked();
    /** Display name of the territory type. */
    String typeDisplayName();
    /** Whole days until the tax is due, or until the grace period ends once due; 0 for season schedules. */
    long taxDaysRemaining();
    /** Whether the tax cycle is past its due date but within the grace window. */
    boolean isTaxInGracePeriod();
    /** Policy applied after too many missed tax payments: {@code NONE} / {@code BLOCK} / {@code LOSE}. */
    String taxPolicy();
    /** Missed-payment threshold that triggers the policy action. */
    int taxMissedThreshold();
}
