/*
 * Static, insertion-ordered lookup from permission id to Permission, filled through register and
 * read by get and all.
 */
package com.selvenix.territories.mod.territory;

import com.selvenix.territories.api.Permission;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Lista publica de todas as permissoes conhecidas.
 */
public final class PermissionRegistry {
    private static final Map<ResourceLocation, Permission> PERMISSIONS = new LinkedHashMap<>();

    private PermissionRegistry() {
    }

    public static Permission register(Permission permission) {
        // A second permission with the same id replaces the first but keeps the first one's
        // position in iteration order.
        PERMISSIONS.put(permission.id(), permission);
        return permission;
    }

    public static Permission get(ResourceLocation id) {
        // Returns null for unknown ids.
        return PERMISSIONS.get(id);
    }

    public static Collection<Permission> all() {
        // A live view backed by the map, not a snapshot.
        return PERMISSIONS.values();
    }
}
