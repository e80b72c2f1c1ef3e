package com.selvenix.territories.api;

import net.minecraft.resources.ResourceLocation;

/**
 * A permission declaration. Identified by a namespaced {@link ResourceLocation}
 * (e.g. {@code mymod:open_vault}); {@link TerritoryApi#hasPermission} falls back
 * to {@code defaultValue} when the permission can't be resolved.
 *
 * <p>Create and register via {@link TerritoryApi#registerPermission}.
 */
public record Permission(ResourceLocation id, boolean defaultValue) {}
