/*
 * Outcomes of a territory purchase attempt, as named by the constants: success, not for sale, or
 * not affordable.
 */
package com.selvenix.territories.mod.territory;

public enum PurchaseOutcome {
    OK,
    NOT_FOR_SALE,
    CANT_AFFORD
}
