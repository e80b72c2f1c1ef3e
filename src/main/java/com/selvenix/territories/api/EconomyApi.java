package com.selvenix.territories.api;

import com.selvenix.territories.mod.economy.CopperCurrencyProvider;

/**
 * Stable entry point to the economy backend. Addon mods should go through the
 * returned {@link CurrencyProvider}.
 */
public final class EconomyApi {
    private EconomyApi() {}

    /** The currency provider for this server (built-in copper coins). Never null. */
    public static CurrencyProvider currencyProvider() {
        // Always returns the same shared copper instance; nothing here selects or registers
        // another provider.
        return CopperCurrencyProvider.INSTANCE;
    }
}
