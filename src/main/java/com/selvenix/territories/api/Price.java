package com.selvenix.territories.api;

import java.util.List;

/**
 * Unified buy/tax price model.
 *
 * <p>The {@link #MODE_ITEMS} mode reads {@link #items};
 * the {@link #MODE_CURRENCY} mode reads {@link #currencyAmount} (in copper).
 * The factories leave the unused field at its zero value
 * (empty list / 0 respectively).
 */
public record Price(
        byte mode,
        List<TerritoryCost> items,
        long currencyAmount
) {
    public static final byte MODE_ITEMS = 0;
    public static final byte MODE_CURRENCY = 1;

    public static Price items(List<TerritoryCost> items) {
        // A null list becomes an empty one, so items() from this factory is never null.
        return new Price(MODE_ITEMS, items == null ? List.of() : items, 0L);
    }

    public static Price currency(long copperAmount) {
        // Negative amounts clamp to zero, so currency(-5) prices at 0 copper.
        return new Price(MODE_CURRENCY, List.of(), Math.max(0L, copperAmount));
    }

    public static Price free() {
        // Free is item mode with no items, not currency mode with 0.
        return new Price(MODE_ITEMS, List.of(), 0L);
    }

    public boolean isCurrency() { return mode == MODE_CURRENCY; }
}
