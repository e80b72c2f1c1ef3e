/*
 * Models one territory: its identity, display name, type id, optional parent, optional owner,
 * member roles, per-role permission overrides, flag overrides, a free-form settings tag, sale
 * state with its price, and a nested TaxState. TerritoryManager, in the same package, is the
 * caller of the package-private mutators and marks storage dirty afterwards. roleOf combines
 * ownership, tax block and the members map into a player's direct role. save and load write and
 * read every field under fixed keys and reuse TaxState and PriceService for the nested parts.
 */
package com.selvenix.territories.mod.territory;

import com.selvenix.territories.api.Price;
import com.selvenix.territories.api.Role;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

/**
 * Un territorio: nombre, tipo, jerarquia, miembros, permisos y ajustes propios.
 * La geometria (una o varias cajas) pertenece a {@link Region}, vinculada por {@code territoryId}.
 */
public final class Territory {

    /**
     * Fixed for the territory's lifetime, because it is both the storage map key and the link that
     * regions and child territories point at.
     */
    private final UUID id;
    private String name;
    private ResourceLocation type;
    /**
     * Null means top level; deleting a territory resets its children's parent to null.
     */
    private UUID parentId;
    /**
     * Null means unowned, as after abandon.
     */
    private UUID ownerId;
    /**
     * Insertion order is kept so save writes members in the order they were added; VISITOR is
     * never stored here.
     */
    private final Map<UUID, Role> members = new LinkedHashMap<>();
    /**
     * A permission missing from a role's inner map means no override for that role; true or false
     * force the result.
     */
    private final Map<Role, Map<ResourceLocation, Boolean>> permissionOverrides = new LinkedHashMap<>();
    private final Map<ResourceLocation, Boolean> flagOverrides = new LinkedHashMap<>();
    /**
     * Opaque to this class, written and read back whole under "Settings".
     */
    private CompoundTag settings = new CompoundTag();
    private boolean forSale;
    private Price price = Price.free();
    private TaxState tax = new TaxState();

    Territory(UUID id, String name, ResourceLocation type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public UUID id() { return id; }
    public String name() { return name; }
    public ResourceLocation type() { return type; }
    public UUID parentId() { return parentId; }
    public UUID ownerId() { return ownerId; }
    /**
     * These getters return the live maps, not copies.
     */
    public Map<UUID, Role> members() { return members; }
    public Map<Role, Map<ResourceLocation, Boolean>> permissionOverrides() { return permissionOverrides; }
    public Map<ResourceLocation, Boolean> flagOverrides() { return flagOverrides; }
    public CompoundTag settings() { return settings; }
    public boolean isForSale() { return forSale; }
    public Price price() { return price; }
    public TaxState tax() { return tax; }

    /** Rol directo del jugador sobre este territorio (el dueno es OWNER salvo que este bloqueado por impuestos). */
    public Role roleOf(UUID playerId) {
        // playerId must be non-null, since equals is called on it. A tax-blocked owner is treated
        // as VISITOR, and an owner entry in members is never consulted; when ownerId is null the
        // check fails and members decides.
        if (playerId.equals(ownerId)) return tax.blocked() ? Role.VISITOR : Role.OWNER;
        return members.getOrDefault(playerId, Role.VISITOR);
    }

    void setName(String name) { this.name = name; }
    void setType(ResourceLocation type) { this.type = type; }
    void setParentId(UUID parentId) { this.parentId = parentId; }
    void setOwnerId(UUID ownerId) { this.ownerId = ownerId; }
    void setSettings(CompoundTag settings) { this.settings = settings; }
    void setForSale(boolean forSale) { this.forSale = forSale; }
    void setPrice(Price price) { this.price = price; }

    void setMemberRole(UUID playerId, Role role) {
        // Null or VISITOR deletes the entry, which keeps members free of VISITOR values.
        if (role == null || role == Role.VISITOR) members.remove(playerId);
        else members.put(playerId, role);
    }

    void setPermissionOverride(Role role, ResourceLocation permission, Boolean value) {
        // The role's map is created even when clearing, so a role can remain with an empty map and
        // save writes an empty tag for it.
        Map<ResourceLocation, Boolean> byPermission = permissionOverrides.computeIfAbsent(role, r -> new LinkedHashMap<>());
        if (value == null) byPermission.remove(permission);
        else byPermission.put(permission, value);
    }

    void setFlagOverride(ResourceLocation flag, Boolean value) {
        // Null removes the override so the flag falls back to whatever resolution applies without
        // it.
        if (value == null) flagOverrides.remove(flag);
        else flagOverrides.put(flag, value);
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("Id", id);
        tag.m_128359_("Name", name);
        tag.m_128359_("Type", type.toString());
        // Parent and Owner keys are written only when set, matching the presence checks in load.
        if (parentId != null) tag.m_128362_("Parent", parentId);
        if (ownerId != null) tag.m_128362_("Owner", ownerId);
        CompoundTag membersTag = new CompoundTag();
        // Roles are stored by constant name; load uses Role.valueOf, which throws
        // IllegalArgumentException if a saved name no longer matches a constant.
        members.forEach((uuid, role) -> membersTag.m_128359_(uuid.toString(), role.name()));
        tag.m_128365_("Members", membersTag);
        CompoundTag permOverridesTag = new CompoundTag();
        permissionOverrides.forEach((role, byPermission) -> {
            CompoundTag roleTag = new CompoundTag();
            // Permission ids become tag keys as strings and are parsed back with new
            // ResourceLocation in load.
            byPermission.forEach((permissionId, value) -> roleTag.m_128379_(permissionId.toString(), value));
            permOverridesTag.m_128365_(role.name(), roleTag);
        });
        tag.m_128365_("PermissionOverrides", permOverridesTag);
        CompoundTag flagsTag = new CompoundTag();
        flagOverrides.forEach((flagId, value) -> flagsTag.m_128379_(flagId.toString(), value));
        tag.m_128365_("FlagOverrides", flagsTag);
        tag.m_128365_("Settings", settings);
        tag.m_128379_("ForSale", forSale);
        tag.m_128365_("Price", PriceService.save(price));
        tag.m_128365_("Tax", tax.save());
        return tag;
    }

    public static Territory load(CompoundTag tag) {
        // Id, Name and Type are read without presence checks, so the tag must come from save.
        Territory t = new Territory(
                tag.m_128342_("Id"),
                tag.m_128461_("Name"),
                new ResourceLocation(tag.m_128461_("Type")));
        if (tag.m_128403_("Parent")) t.parentId = tag.m_128342_("Parent");
        if (tag.m_128403_("Owner")) t.ownerId = tag.m_128342_("Owner");
        CompoundTag membersTag = tag.m_128469_("Members");
        for (String key : membersTag.m_128431_()) {
            // UUID.fromString throws IllegalArgumentException on a key that is not a valid UUID
            // string.
            t.members.put(UUID.fromString(key), Role.valueOf(membersTag.m_128461_(key)));
        }
        CompoundTag permOverridesTag = tag.m_128469_("PermissionOverrides");
        for (String roleName : permOverridesTag.m_128431_()) {
            Role role = Role.valueOf(roleName);
            CompoundTag roleTag = permOverridesTag.m_128469_(roleName);
            Map<ResourceLocation, Boolean> byPermission = new LinkedHashMap<>();
            for (String permissionKey : roleTag.m_128431_()) {
                byPermission.put(new ResourceLocation(permissionKey), roleTag.m_128471_(permissionKey));
            }
            // Each saved role gets a fresh map, even an empty one, mirroring what save wrote.
            t.permissionOverrides.put(role, byPermission);
        }
        CompoundTag flagsTag = tag.m_128469_("FlagOverrides");
        for (String key : flagsTag.m_128431_()) {
            t.flagOverrides.put(new ResourceLocation(key), flagsTag.m_128471_(key));
        }
        t.settings = tag.m_128469_("Settings");
        t.forSale = tag.m_128471_("ForSale");
        // Without these keys the price stays free and tax stays a new default TaxState from the
        // field initializers.
        if (tag.m_128441_("Price")) t.price = PriceService.load(tag.m_128469_("Price"));
        if (tag.m_128441_("Tax")) t.tax = TaxState.load(tag.m_128469_("Tax"));
        return t;
    }
}
