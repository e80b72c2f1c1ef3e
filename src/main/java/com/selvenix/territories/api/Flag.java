package com.selvenix.territories.api;

import net.minecraft.resources.ResourceLocation;

/**
 * A region flag declaration. Identified by a namespaced {@link ResourceLocation}
 * (e.g. {@code mymod:wither_spawning}); {@link TerritoryApi#getFlag} falls back
 * to {@code defaultValue} when the flag can't be resolved.
 *
 * <p>Create and register via {@link TerritoryApi#registerFlag}.
 */
public record Flag(ResourceLocation id, boolean defaultValue) {}
