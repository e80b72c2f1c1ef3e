/*
 * Outcomes of a tax payment attempt: success, payer is not the owner, or not affordable.
 */
package com.selvenix.territories.mod.territory;

public enum TaxPaymentResult {
    OK,
    NOT_OWNER,
    CANT_AFFORD
}
