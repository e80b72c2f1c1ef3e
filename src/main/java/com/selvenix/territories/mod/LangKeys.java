/*
 * Holds the mod's text keys as string constants: one protection-denial key and many keys under the
 * gui.map segment for the territory map screen, covering buttons, placeholders, tooltips,
 * tri-state choices, tax and sale settings, schedule fields, delete confirmation and header lines.
 * Every value starts with the literal prefix lumeriaterritories, the same text as
 * SelvenixTerritories.MODID. The prefix is typed out rather than built from that field, so
 * changing the mod id leaves these strings as they are. Other code reads the fields; nothing here
 * computes or checks them.
 */
package com.selvenix.territories.mod;

/**
 * Each field is a static final String set from a literal, so it is a compile-time constant that
 * javac copies into every class that reads it. After editing a value, recompile those classes too,
 * or they keep the old text.
 */
public final class LangKeys {
    /**
     * Private, so no code outside can create an instance; the class serves only as a holder for
     * the static fields.
     */
    private LangKeys() {}

    /**
     * The only key outside the gui.map group; its middle segment is protection rather than gui.
     */
    public static final String PROTECTION_DENIED = "lumeriaterritories.protection.denied";

    /**
     * Renaming a field leaves its value, and so the string readers receive, unchanged; only
     * editing the literal changes the key itself.
     */
    public static final String GUI_MAP_TITLE = "lumeriaterritories.gui.map.title";
    public static final String GUI_MAP_CLOSE = "lumeriaterritories.gui.map.close";
    public static final String GUI_MAP_BUY = "lumeriaterritories.gui.map.buy";
    public static final String GUI_MAP_PAY_TAX = "lumeriaterritories.gui.map.pay_tax";
    public static final String GUI_MAP_PAY_TAX_TOOLTIP = "lumeriaterritories.gui.map.pay_tax.tooltip";
    public static final String GUI_MAP_NO_SELECTION = "lumeriaterritories.gui.map.no_selection";
    /**
     * Two role labels, co_owner and member, kept next to the placeholder for the add-member input.
     */
    public static final String GUI_MAP_ROLE_CO_OWNER = "lumeriaterritories.gui.map.role.co_owner";
    public static final String GUI_MAP_ROLE_MEMBER = "lumeriaterritories.gui.map.role.member";
    public static final String GUI_MAP_ADD_MEMBER_PLACEHOLDER = "lumeriaterritories.gui.map.add_member.placeholder";
    /**
     * The four permission keys (break blocks, place blocks, open doors, open containers) share the
     * single tooltip key below rather than having one tooltip each.
     */
    public static final String GUI_MAP_PERMISSION_BREAK_BLOCKS = "lumeriaterritories.gui.map.permission.break_blocks";
    public static final String GUI_MAP_PERMISSION_PLACE_BLOCKS = "lumeriaterritories.gui.map.permission.place_blocks";
    public static final String GUI_MAP_PERMISSION_OPEN_DOORS = "lumeriaterritories.gui.map.permission.open_doors";
    public static final String GUI_MAP_PERMISSION_OPEN_CONTAINERS = "lumeriaterritories.gui.map.permission.open_containers";
    public static final String GUI_MAP_PERMISSION_TOOLTIP = "lumeriaterritories.gui.map.permission.tooltip";
    public static final String GUI_MAP_FLAG_TOOLTIP = "lumeriaterritories.gui.map.flag.tooltip";
    /**
     * Tri-state choices: yes, no and inherit, plus separate yes_lower and no_lower strings. Each
     * is its own key and needs its own text.
     */
    public static final String GUI_MAP_TRI_YES = "lumeriaterritories.gui.map.tri.yes";
    public static final String GUI_MAP_TRI_NO = "lumeriaterritories.gui.map.tri.no";
    public static final String GUI_MAP_TRI_YES_LOWER = "lumeriaterritories.gui.map.tri.yes_lower";
    public static final String GUI_MAP_TRI_NO_LOWER = "lumeriaterritories.gui.map.tri.no_lower";
    public static final String GUI_MAP_TRI_INHERIT = "lumeriaterritories.gui.map.tri.inherit";
    public static final String GUI_MAP_TAX_CONFIG = "lumeriaterritories.gui.map.tax_config";
    public static final String GUI_MAP_TAX_CONFIG_TOOLTIP = "lumeriaterritories.gui.map.tax_config.tooltip";
    public static final String GUI_MAP_SALE_CONFIG = "lumeriaterritories.gui.map.sale_config";
    public static final String GUI_MAP_SALE_CONFIG_TOOLTIP = "lumeriaterritories.gui.map.sale_config.tooltip";
    public static final String GUI_MAP_STATUS_ACTIVE = "lumeriaterritories.gui.map.status.active";
    public static final String GUI_MAP_STATUS_INACTIVE = "lumeriaterritories.gui.map.status.inactive";
    /**
     * The _F pair are separate strings from the plain active and inactive keys, not derived from
     * them.
     */
    public static final String GUI_MAP_STATUS_ACTIVE_F = "lumeriaterritories.gui.map.status.active_f";
    public static final String GUI_MAP_STATUS_INACTIVE_F = "lumeriaterritories.gui.map.status.inactive_f";

    public static final String GUI_MAP_EDIT = "lumeriaterritories.gui.map.edit";
    public static final String GUI_MAP_DUPLICATE = "lumeriaterritories.gui.map.duplicate";
    public static final String GUI_MAP_DELETE_TERRITORY = "lumeriaterritories.gui.map.delete_territory";
    public static final String GUI_MAP_NAME_PLACEHOLDER = "lumeriaterritories.gui.map.name.placeholder";
    public static final String GUI_MAP_TYPE_PLACEHOLDER = "lumeriaterritories.gui.map.type.placeholder";
    public static final String GUI_MAP_SAVE = "lumeriaterritories.gui.map.save";
    public static final String GUI_MAP_CANCEL = "lumeriaterritories.gui.map.cancel";
    /**
     * These item, quantity and currency placeholders carry no tax or sale segment. The tax and
     * sale groups below add their own tooltips for the same three inputs but no placeholders of
     * their own.
     */
    public static final String GUI_MAP_ITEM_PLACEHOLDER = "lumeriaterritories.gui.map.item.placeholder";
    public static final String GUI_MAP_QTY_PLACEHOLDER = "lumeriaterritories.gui.map.qty.placeholder";
    public static final String GUI_MAP_CURRENCY_PLACEHOLDER = "lumeriaterritories.gui.map.currency.placeholder";
    /**
     * Price mode has one label key and two option keys, items and currency. The tax and sale
     * groups each add a tooltip for this choice but no option keys.
     */
    public static final String GUI_MAP_PRICE_MODE = "lumeriaterritories.gui.map.price_mode";
    public static final String GUI_MAP_PRICE_MODE_ITEMS = "lumeriaterritories.gui.map.price_mode.items";
    public static final String GUI_MAP_PRICE_MODE_CURRENCY = "lumeriaterritories.gui.map.price_mode.currency";

    public static final String GUI_MAP_HINT_LABEL = "lumeriaterritories.gui.map.hint.label";
    public static final String GUI_MAP_HINT_TAX = "lumeriaterritories.gui.map.hint.tax";
    public static final String GUI_MAP_HINT_SALE = "lumeriaterritories.gui.map.hint.sale";

    /**
     * Tax group: a toggle with enabled and disabled states, plus tooltips for the toggle, price
     * mode, currency, item and quantity. The sale group below repeats these eight keys one for
     * one, with sale in place of tax. Add a key to both groups to keep them in step.
     */
    public static final String GUI_MAP_TAX_TOGGLE = "lumeriaterritories.gui.map.tax.toggle";
    public static final String GUI_MAP_TAX_ENABLED = "lumeriaterritories.gui.map.tax.enabled";
    public static final String GUI_MAP_TAX_DISABLED = "lumeriaterritories.gui.map.tax.disabled";
    public static final String GUI_MAP_TAX_TOGGLE_TOOLTIP = "lumeriaterritories.gui.map.tax.toggle.tooltip";
    public static final String GUI_MAP_TAX_PRICE_MODE_TOOLTIP = "lumeriaterritories.gui.map.tax.price_mode.tooltip";
    public static final String GUI_MAP_TAX_CURRENCY_TOOLTIP = "lumeriaterritories.gui.map.tax.currency.tooltip";
    public static final String GUI_MAP_TAX_ITEM_TOOLTIP = "lumeriaterritories.gui.map.tax.item.tooltip";
    public static final String GUI_MAP_TAX_QTY_TOOLTIP = "lumeriaterritories.gui.map.tax.qty.tooltip";
    /**
     * The schedule choice has two options, days and season. The season placeholder and tooltip,
     * and the interval keys below, cover the inputs for each option.
     */
    public static final String GUI_MAP_SCHEDULE = "lumeriaterritories.gui.map.schedule";
    public static final String GUI_MAP_SCHEDULE_DAYS = "lumeriaterritories.gui.map.schedule.days";
    public static final String GUI_MAP_SCHEDULE_SEASON = "lumeriaterritories.gui.map.schedule.season";
    public static final String GUI_MAP_SCHEDULE_TOOLTIP = "lumeriaterritories.gui.map.schedule.tooltip";
    public static final String GUI_MAP_SEASON_PLACEHOLDER = "lumeriaterritories.gui.map.season.placeholder";
    public static final String GUI_MAP_SEASON_TOOLTIP = "lumeriaterritories.gui.map.season.tooltip";
    /**
     * Two interval placeholder and tooltip pairs, days and occurrences; their values differ only
     * in the segment after interval.
     */
    public static final String GUI_MAP_INTERVAL_DAYS_PLACEHOLDER = "lumeriaterritories.gui.map.interval.days.placeholder";
    public static final String GUI_MAP_INTERVAL_OCCURRENCES_PLACEHOLDER = "lumeriaterritories.gui.map.interval.occurrences.placeholder";
    public static final String GUI_MAP_INTERVAL_DAYS_TOOLTIP = "lumeriaterritories.gui.map.interval.days.tooltip";
    public static final String GUI_MAP_INTERVAL_OCCURRENCES_TOOLTIP = "lumeriaterritories.gui.map.interval.occurrences.tooltip";
    public static final String GUI_MAP_GRACE_PLACEHOLDER = "lumeriaterritories.gui.map.grace.placeholder";
    public static final String GUI_MAP_GRACE_TOOLTIP = "lumeriaterritories.gui.map.grace.tooltip";
    /**
     * Policy has a label and a tooltip but no placeholder, unlike grace and threshold around it.
     */
    public static final String GUI_MAP_POLICY = "lumeriaterritories.gui.map.policy";
    public static final String GUI_MAP_POLICY_TOOLTIP = "lumeriaterritories.gui.map.policy.tooltip";
    public static final String GUI_MAP_THRESHOLD_PLACEHOLDER = "lumeriaterritories.gui.map.threshold.placeholder";
    public static final String GUI_MAP_THRESHOLD_TOOLTIP = "lumeriaterritories.gui.map.threshold.tooltip";
    public static final String GUI_MAP_SALE_TOGGLE = "lumeriaterritories.gui.map.sale.toggle";
    public static final String GUI_MAP_SALE_ENABLED = "lumeriaterritories.gui.map.sale.enabled";
    public static final String GUI_MAP_SALE_DISABLED = "lumeriaterritories.gui.map.sale.disabled";
    public static final String GUI_MAP_SALE_TOGGLE_TOOLTIP = "lumeriaterritories.gui.map.sale.toggle.tooltip";
    public static final String GUI_MAP_SALE_PRICE_MODE_TOOLTIP = "lumeriaterritories.gui.map.sale.price_mode.tooltip";
    public static final String GUI_MAP_SALE_CURRENCY_TOOLTIP = "lumeriaterritories.gui.map.sale.currency.tooltip";
    public static final String GUI_MAP_SALE_ITEM_TOOLTIP = "lumeriaterritories.gui.map.sale.item.tooltip";
    public static final String GUI_MAP_SALE_QTY_TOOLTIP = "lumeriaterritories.gui.map.sale.qty.tooltip";

    /**
     * Delete confirmation uses two keys, a text and a button, separate from the delete_territory
     * action key above.
     */
    public static final String GUI_MAP_DELETE_CONFIRM_TEXT = "lumeriaterritories.gui.map.delete.confirm_text";
    public static final String GUI_MAP_DELETE_CONFIRM_BUTTON = "lumeriaterritories.gui.map.delete.confirm_button";

    public static final String GUI_MAP_HEADER_TYPE_OWNER = "lumeriaterritories.gui.map.header.type_owner";
    public static final String GUI_MAP_HEADER_NO_OWNER = "lumeriaterritories.gui.map.header.no_owner";
    public static final String GUI_MAP_HEADER_REGIONS_AREA = "lumeriaterritories.gui.map.header.regions_area";
    public static final String GUI_MAP_HEADER_TAX_INACTIVE = "lumeriaterritories.gui.map.header.tax_inactive";
    /**
     * Tax grace in the header comes in two variants, days and season, like the two schedule
     * options.
     */
    public static final String GUI_MAP_HEADER_TAX_GRACE_DAYS = "lumeriaterritories.gui.map.header.tax_grace_days";
    public static final String GUI_MAP_HEADER_TAX_GRACE_SEASON = "lumeriaterritories.gui.map.header.tax_grace_season";
    public static final String GUI_MAP_HEADER_TAX_ACTIVE = "lumeriaterritories.gui.map.header.tax_active";
    /**
     * Both suffix keys, blocked and due, have suffix in the field name and in the value.
     */
    public static final String GUI_MAP_HEADER_TAX_BLOCKED_SUFFIX = "lumeriaterritories.gui.map.header.tax_blocked_suffix";
    public static final String GUI_MAP_HEADER_TAX_DUE_SUFFIX = "lumeriaterritories.gui.map.header.tax_due_suffix";
    /**
     * The fields do not refer to one another, so their order has no effect and new keys can go
     * anywhere in the class.
     */
    public static final String GUI_MAP_HEADER_ID = "lumeriaterritories.gui.map.header.id";
}
