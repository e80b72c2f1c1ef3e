package com.selvenix.territories.mod.economy;

/**
 * Formatação de valores monetários em moeda Selvenix.
 */
public final class CoinFormat {

    private CoinFormat() {
    }

    /**
     * Converte um valor em cobre para "X Platina, Y Ouro, Z Prata, W Cobre".
     * Zeros são suprimidos. Valor zero ou negativo vira "gratis".
     */
    public static String describe(long copperAmount) {
        if (copperAmount <= 0) {
            return "gratis";
        }
        StringBuilder sb = new StringBuilder();
        long remaining = copperAmount;
        for (CoinDenomination d : CoinDenomination.values()) {
            // Greedy division relies on the highest-first order. For example, 1_020_305 gives 1
            // Platina, 2 Ouro, 3 Prata, 5 Cobre.
            long count = remaining / d.value();
            if (count > 0) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(count).append(" ").append(d.displayName());
                remaining -= count * d.value();
            }
        }
        return sb.length() > 0 ? sb.toString() : copperAmount + " Cobre";
    }
}
