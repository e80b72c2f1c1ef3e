package com.selvenix.territories.mod.economy;

import com.selvenix.territories.api.CurrencyProvider;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Provedor de moeda do Territories: a base monetária é o Cobre.
 *
 * - O saldo total do jogador é a soma de todas as moedas do inventário,
 *   multiplicadas pela taxa de conversão, tudo em cobre.
 * - {@link #withdraw(Player, long)} remove moedas e devolve o troco
 *   via {@link #deposit(Player, long)}.
 *
 * Encapsula toda a lógica específica do LivingTales — trocar de moeda significa
 * substituir apenas esta classe.
 */
public final class CopperCurrencyProvider implements CurrencyProvider {

    public static final CopperCurrencyProvider INSTANCE = new CopperCurrencyProvider();

    private CopperCurrencyProvider() {
    }

    @Override
    public long getBalance(Player player) {
        long total = 0L;
        for (CoinDenomination d : CoinDenomination.values()) {
            Item item = d.item();
            if (item == null) {
                continue;
            }
            // Coins whose item is not registered count as zero.
            total += countItem(player, item) * d.value();
        }
        return total;
    }

    @Override
    public boolean canAfford(Player player, long amount) {
        // A zero or negative amount is always affordable.
        return getBalance(player) >= amount;
    }

    @Override
    public void withdraw(Player player, long amount) {
        if (amount <= 0) {
            return;
        }
        // Escolhe a denominação inicial mais baixa cujo conjunto (dela até o Cobre)
        // consiga cobrir a cobrança, preferindo gastar as moedas de menor valor.
        CoinDenomination[] denominations = CoinDenomination.values();
        Item[] items = new Item[denominations.length];
        long[] available = new long[denominations.length];
        for (int i = 0; i < denominations.length; i++) {
            items[i] = denominations[i].item();
            available[i] = items[i] != null ? countItem(player, items[i]) : 0L;
        }

        int start = 0;
        // The scan runs from Cobre upward, so the first match is the smallest suffix of
        // denominations that covers the amount. For example, charging 250 with 3 Prata and 100
        // Cobre starts at Prata.
        for (int i = denominations.length - 1; i >= 0; i--) {
            long subtotal = 0L;
            for (int j = i; j < denominations.length; j++) {
                subtotal += available[j] * denominations[j].value();
            }
            if (subtotal >= amount) {
                start = i;
                break;
            }
        }

        // Remove apenas o suficiente de cada denominação (do maior para o menor).
        long remaining = amount;
        long removedTotal = 0L;
        Map<Item, Integer> toRemove = new LinkedHashMap<>();
        for (int i = start; i < denominations.length && remaining > 0; i++) {
            if (items[i] == null || available[i] <= 0) {
                continue;
            }
            CoinDenomination d = denominations[i];
            // Ceiling division takes just enough of this coin to cover what remains, overshooting
            // by less than one coin. In the example above, 3 Prata are taken for 250.
            long needed = (remaining + d.value() - 1) / d.value();
            // The result fits in an int because available[i] came from an int count.
            int take = (int) Math.min(available[i], needed);
            if (take <= 0) {
                continue;
            }
            toRemove.put(items[i], take);
            removedTotal += take * d.value();
            remaining -= take * d.value();
        }
        // All removals are planned from one snapshot of the counts before any stack is touched.
        for (Map.Entry<Item, Integer> e : toRemove.entrySet()) {
            removeItems(player, e.getKey(), e.getValue());
        }

        // The overshoot is returned as smaller coins. For example, 300 removed for a charge of 250
        // deposits 50 Cobre.
        long change = removedTotal - amount;
        if (change > 0) {
            deposit(player, change);
        }
    }

    @Override
    public void deposit(Player player, long amount) {
        if (amount <= 0) {
            return;
        }
        long remaining = amount;
        for (CoinDenomination d : CoinDenomination.values()) {
            if (remaining <= 0) {
                break;
            }
            Item item = d.item();
            if (item == null) {
                continue;
            }
            // Splits the amount greedily, highest coin first. For example, 250 becomes 2 Prata and
            // 50 Cobre.
            long count = remaining / d.value();
            if (count > 0) {
                giveItem(player, item, (int) count);
                remaining -= count * d.value();
            }
        }
    }

    private static int countItem(Player player, Item item) {
        return player.m_150109_().m_18947_(item);
    }

    private static void removeItems(Player player, Item item, int amount) {
        int remaining = amount;
        Inventory inv = player.m_150109_();
        // Slots are shrunk in slot order until the requested count is gone.
        for (int i = 0; i < inv.m_6643_() && remaining > 0; i++) {
            ItemStack stack = inv.m_8020_(i);
            if (stack.m_150930_(item)) {
                int take = Math.min(remaining, stack.m_41613_());
                stack.m_41774_(take);
                remaining -= take;
            }
        }
    }

    private static void giveItem(Player player, Item item, int amount) {
        // count is always positive when called from deposit, so the lower bound of 1 never changes
        // it there.
        ItemStack stack = new ItemStack(item, Math.max(1, amount));
        if (!player.m_150109_().m_36054_(stack)) {
            player.m_36176_(stack, false);
        }
    }
}
