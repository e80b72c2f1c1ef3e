/*
 * Holds a territory's tax setup (amount, a schedule counted in days or in seasons, grace days,
 * missed-payment policy and threshold) and its collection progress for the current owner (cycle
 * start, paid flag, season count, missed payments, block). Public getters expose every field,
 * while the package-private mutators are driven by TerritoryManager, which marks the saved data
 * dirty after each call. Setters clamp counts to valid ranges so later checks never see a zero
 * interval. save and load round-trip all fields through a CompoundTag that Territory nests under
 * "Tax".
 */
package com.selvenix.territories.mod.territory;

import com.selvenix.territories.api.Price;

import net.minecraft.nbt.CompoundTag;

/**
 * Configuracion y estado de cobro de un impuesto sobre el propietario de un territorio.
 */
public final class TaxState {

    /**
     * Schedule codes kept in scheduleType and written to the tag as a single byte.
     */
    public static final byte SCHEDULE_DAYS = 0;
    public static final byte SCHEDULE_SEASON = 1;

    /**
     * Policy codes are stored as given: setPolicy and load do not check them against this range.
     */
    public static final byte POLICY_NONE = 0;
    public static final byte POLICY_BLOCK = 1;
    public static final byte POLICY_LOSE = 2;

    private boolean enabled;
    private Price amount = Price.free();
    /**
     * These defaults (7-day interval, 3 grace days, "WINTER", interval 1, threshold 1) are the
     * same fallbacks load uses when a key is absent.
     */
    private byte scheduleType = SCHEDULE_DAYS;
    private int intervalDays = 7;
    private int gracePeriodDays = 3;
    private String targetSeason = "WINTER";
    private int seasonInterval = 1;
    private byte policy = POLICY_NONE;
    private int missedThreshold = 1;

    /**
     * Fields from here down track progress rather than configuration; resetOwnershipState clears
     * all of them except cycleStartDay.
     */
    private long cycleStartDay;
    private boolean paidThisCycle;
    private int seasonOccurrences;
    private String lastSeasonSeen = "";
    private int missedPayments;
    private boolean blocked;

    public boolean enabled() { return enabled; }
    public Price amount() { return amount; }
    public byte scheduleType() { return scheduleType; }
    public int intervalDays() { return intervalDays; }
    public int gracePeriodDays() { return gracePeriodDays; }
    public String targetSeason() { return targetSeason; }
    public int seasonInterval() { return seasonInterval; }
    public byte policy() { return policy; }
    public int missedThreshold() { return missedThreshold; }
    public long cycleStartDay() { return cycleStartDay; }
    public boolean paidThisCycle() { return paidThisCycle; }
    public int seasonOccurrences() { return seasonOccurrences; }
    public String lastSeasonSeen() { return lastSeasonSeen; }
    public int missedPayments() { return missedPayments; }
    public boolean blocked() { return blocked; }

    void setEnabled(boolean enabled) { this.enabled = enabled; }
    void setAmount(Price amount) { this.amount = amount; }
    /**
     * Switching to days leaves targetSeason and seasonInterval untouched; a value below 1 becomes
     * 1 (0 or -5 give an interval of 1).
     */
    void setScheduleDays(int intervalDays) {
        this.scheduleType = SCHEDULE_DAYS;
        this.intervalDays = Math.max(1, intervalDays);
    }
    /**
     * Zero is allowed here, meaning no grace at all; -2 becomes 0.
     */
    void setGracePeriodDays(int gracePeriodDays) { this.gracePeriodDays = Math.max(0, gracePeriodDays); }
    /**
     * targetSeason is stored without any check, so any string, including null, is accepted.
     */
    void setScheduleSeason(String targetSeason, int seasonInterval) {
        this.scheduleType = SCHEDULE_SEASON;
        this.targetSeason = targetSeason;
        this.seasonInterval = Math.max(1, seasonInterval);
    }
    void setPolicy(byte policy, int missedThreshold) {
        this.policy = policy;
        this.missedThreshold = Math.max(1, missedThreshold);
    }
    /**
     * Paying restarts the cycle on the payment day, clears the missed count and lifts the block,
     * so Territory.roleOf reports OWNER again for the owner.
     */
    void markPaid(long today) {
        this.paidThisCycle = true;
        this.missedPayments = 0;
        this.blocked = false;
        this.cycleStartDay = today;
    }
    /**
     * Unlike markPaid, this keeps missedPayments and blocked, so misses keep adding up across
     * cycles until a payment.
     */
    void startNewCycle(long today) {
        this.cycleStartDay = today;
        this.paidThisCycle = false;
    }
    void recordSeasonSeen(String season) { this.lastSeasonSeen = season; }
    void incrementSeasonOccurrences() { this.seasonOccurrences++; }
    void resetSeasonOccurrences() { this.seasonOccurrences = 0; }
    void recordMissedPayment() { this.missedPayments++; }
    void setBlocked(boolean blocked) { this.blocked = blocked; }
    /** Reinicia el estado de cobro ligado al propietario (omisiones, bloqueo, pago del ciclo y progreso de estaciones). */
    void resetOwnershipState() {
        // Configuration and cycleStartDay are kept; TerritoryManager calls this on transfer and on
        // abandon.
        this.missedPayments = 0;
        this.blocked = false;
        this.paidThisCycle = false;
        this.seasonOccurrences = 0;
        this.lastSeasonSeen = "";
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128379_("Enabled", enabled);
        // The price is nested as its own tag produced by PriceService.
        tag.m_128365_("Amount", PriceService.save(amount));
        tag.m_128344_("ScheduleType", scheduleType);
        tag.m_128405_("IntervalDays", intervalDays);
        tag.m_128405_("GracePeriodDays", gracePeriodDays);
        tag.m_128359_("TargetSeason", targetSeason);
        tag.m_128405_("SeasonInterval", seasonInterval);
        tag.m_128344_("Policy", policy);
        tag.m_128405_("MissedThreshold", missedThreshold);
        tag.m_128356_("CycleStartDay", cycleStartDay);
        tag.m_128379_("PaidThisCycle", paidThisCycle);
        tag.m_128405_("SeasonOccurrences", seasonOccurrences);
        tag.m_128359_("LastSeasonSeen", lastSeasonSeen);
        tag.m_128405_("MissedPayments", missedPayments);
        tag.m_128379_("Blocked", blocked);
        return tag;
    }

    public static TaxState load(CompoundTag tag) {
        TaxState s = new TaxState();
        s.enabled = tag.m_128471_("Enabled");
        // Without an "Amount" key the field keeps Price.free() from its initializer.
        if (tag.m_128441_("Amount")) s.amount = PriceService.load(tag.m_128469_("Amount"));
        s.scheduleType = tag.m_128445_("ScheduleType");
        s.intervalDays = tag.m_128441_("IntervalDays") ? tag.m_128451_("IntervalDays") : 7;
        // Grace, season interval and threshold are clamped again to the same minimums the setters
        // enforce.
        s.gracePeriodDays = Math.max(0, tag.m_128441_("GracePeriodDays") ? tag.m_128451_("GracePeriodDays") : 3);
        s.targetSeason = tag.m_128441_("TargetSeason") ? tag.m_128461_("TargetSeason") : "WINTER";
        s.seasonInterval = Math.max(1, tag.m_128441_("SeasonInterval") ? tag.m_128451_("SeasonInterval") : 1);
        s.policy = tag.m_128445_("Policy");
        s.missedThreshold = Math.max(1, tag.m_128441_("MissedThreshold") ? tag.m_128451_("MissedThreshold") : 1);
        s.cycleStartDay = tag.m_128454_("CycleStartDay");
        s.paidThisCycle = tag.m_128471_("PaidThisCycle");
        s.seasonOccurrences = tag.m_128451_("SeasonOccurrences");
        s.lastSeasonSeen = tag.m_128461_("LastSeasonSeen");
        s.missedPayments = tag.m_128451_("MissedPayments");
        s.blocked = tag.m_128471_("Blocked");
        return s;
    }
}
