package com.selvenix.territories.mod.network;

import net.minecraft.resources.ResourceLocation;

/**
 * Permissão de visitante de um terreno (entrada do diálogo de terreno):
 * o override configurado e {@code resolvedValue}, o valor já resolvido.
 */
public record PermissionEntry(ResourceLocation id, byte override, boolean resolvedValue) {}
