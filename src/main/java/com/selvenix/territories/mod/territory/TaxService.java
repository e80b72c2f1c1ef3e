/*
 * Runs the daily tax check over all territories that have an owner and tax enabled. Each one
 * follows either a day schedule, counted from the cycle start day plus an interval and a grace
 * period, or a season schedule driven by the season SereneSeasonsCompat reports. A missed payment
 * is recorded on the TerritoryManager, and once the miss count reaches the threshold the
 * territory's policy is applied. Owners who are online get chat messages, and state changes go
 * through TerritoryManager methods rather than TaxState directly.
 */
package com.selvenix.territories.mod.territory;

import com.selvenix.territories.mod.compat.SereneSeasonsCompat;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class TaxService {
    private TaxService() {
    }

    public static void processDailyTaxes(MinecraftServer server) {
        TerritoryManager territories = TerritoryManager.of(server);
        // The overworld time from m_46468_ divided by 24000 gives the day number; 50000 gives day
        // 2.
        long day = server.m_129783_().m_46468_() / 24000L;
        // Null when no season is reported, and then season-scheduled territories are skipped on
        // this run.
        String currentSeason = SereneSeasonsCompat.getCurrentSeason(server.m_129783_()).orElse(null);

        for (Territory territory : territories.all()) {
            TaxState tax = territory.tax();
            if (territory.ownerId() == null || !tax.enabled()) {
                continue;
            }

            // 0 = cobranca por dias; qualquer outro valor segue as estacoes
            if (tax.scheduleType() == TaxState.SCHEDULE_DAYS) {
                processDaysSchedule(server, territories, territory, day);
            } else if (currentSeason != null) {
                processSeasonSchedule(server, territories, territory, currentSeason, day);
            }
        }
    }

    /**
     * Example: start day 10, interval 7 and grace 3 give cycleEndDay 17, when the owner is
     * notified, and graceEndDay 20. On day 20 or later a miss is recorded and a new cycle starts
     * from that day.
     */
    private static void processDaysSchedule(MinecraftServer server, TerritoryManager territories, Territory territory, long day) {
        TaxState tax = territory.tax();
        long cycleEndDay = tax.cycleStartDay() + tax.intervalDays();
        long graceEndDay = cycleEndDay + tax.gracePeriodDays();

        // Uses equality, so the notice goes out only on runs made on that exact day.
        if (day == cycleEndDay) {
            notifyGraceStarted(server, territory,
                    "em ate " + tax.gracePeriodDays() + " dia(s)");
        }

        if (day < graceEndDay) {
            return;
        }

        recordMissAndApplyPolicy(server, territories, territory);
        territories.startNewTaxCycle(territory, day);
    }

    /**
     * seasonChanged compares exact strings against the last season seen, while the target season
     * match ignores case. Example: with seasonInterval 2 and target winter, a run that sees winter
     * begin with seasonOccurrences at 2 warns the owner. The first run after winter ends records a
     * miss if the cycle is unpaid, then starts a new cycle and resets the season progress.
     */
    private static void processSeasonSchedule(MinecraftServer server, TerritoryManager territories,
                                              Territory territory, String currentSeason, long day) {
        TaxState tax = territory.tax();
        boolean seasonChanged = !currentSeason.equals(tax.lastSeasonSeen());
        boolean enteringTargetSeason = seasonChanged && currentSeason.equalsIgnoreCase(tax.targetSeason());

        if (seasonChanged) {
            if (enteringTargetSeason) {
                territories.recordTaxSeasonEntered(territory);
            }
            territories.recordTaxSeasonSeen(territory, currentSeason);
        }

        // Read from the tax object taken at the start of the method, after the record calls above.
        boolean cycleEnded = tax.seasonOccurrences() >= tax.seasonInterval();
        boolean stillInTargetSeason = currentSeason.equalsIgnoreCase(tax.targetSeason());

        if (enteringTargetSeason && cycleEnded) {
            notifyGraceStarted(server, territory, "ate o fim da estacao " + tax.targetSeason());
        }

        // Settlement happens only on the run where the season moves away from the target, so a
        // cycle that has ended stays open for the whole target season.
        if (cycleEnded && seasonChanged && !stillInTargetSeason) {
            if (!tax.paidThisCycle()) {
                recordMissAndApplyPolicy(server, territories, territory);
            }
            territories.startNewTaxCycle(territory, day);
            territories.resetTaxSeasonProgress(territory);
        }
    }

    private static void notifyGraceStarted(MinecraftServer server, Territory territory, String deadlineDescription) {
        // When the owner lookup returns null, no message is sent.
        ServerPlayer owner = server.m_6846_().m_11259_(territory.ownerId());
        if (owner != null) {
            owner.m_5661_(Component.m_237113_("Voce esta devendo imposto do terreno '"
                    + territory.name() + "'. Pague " + deadlineDescription + "."), false);
        }
    }

    /**
     * The miss is recorded before the count is compared, so with a threshold of 3 the third miss
     * applies the policy. Earlier misses only message the owner with a count such as 2/3.
     */
    private static void recordMissAndApplyPolicy(MinecraftServer server, TerritoryManager territories, Territory territory) {
        territories.recordTaxMissed(territory);
        TaxState tax = territory.tax();
        ServerPlayer owner = server.m_6846_().m_11259_(territory.ownerId());

        if (tax.missedPayments() >= tax.missedThreshold()) {
            applyPolicy(territories, territory, owner);
        } else if (owner != null) {
            owner.m_5661_(Component.m_237113_("Voce nao pagou o imposto do terreno '"
                    + territory.name() + "' a tempo (" + tax.missedPayments() + "/"
                    + tax.missedThreshold() + ")."), false);
        }
    }

    /**
     * POLICY_BLOCK blocks owner privileges, POLICY_LOSE abandons the territory, and any other value
     * adds no penalty.
     */
    private static void applyPolicy(TerritoryManager territories, Territory territory, ServerPlayer owner) {
        switch (territory.tax().policy()) {
            case TaxState.POLICY_BLOCK -> {
                territories.setTaxBlocked(territory, true);
                if (owner != null) {
                    owner.m_5661_(Component.m_237113_(
                            "Voce perdeu os privilegios de dono no terreno '" + territory.name()
                                    + "' por falta de pagamento de imposto."), false);
                }
            }
            case TaxState.POLICY_LOSE -> {
                // The name is read before abandon, so the message does not depend on the
                // territory's state afterwards.
                String name = territory.name();
                territories.abandon(territory);
                if (owner != null) {
                    owner.m_5661_(Component.m_237113_(
                            "Voce perdeu o terreno '" + name
                                    + "' por falta de pagamento de imposto. Ele voltou a ficar a venda."), false);
                }
            }
            default -> {
                // nenhuma penalidade alem da contagem de atraso
            }
        }
    }
}
