package com.selvenix.territories.mod.network;

import com.selvenix.territories.api.Price;

/**
 * Read-only snapshot of the tax configuration and current status.
 * {@code inGracePeriod} and {@code daysRemaining} are computed server-side.
 */
public record TaxSummary(
        boolean enabled,
        Price amount,
        byte scheduleType,
        int intervalDays,
        int gracePeriodDays,
        String targetSeason,
        int seasonInterval,
        byte policy,
        int missedThreshold,
        int missedPayments,
        boolean blocked,
        boolean inGracePeriod,
        long daysRemaining
) {}
