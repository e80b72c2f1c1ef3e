package com.selvenix.territories.mod.network;

import net.minecraft.resources.ResourceLocation;

/** Override de uma flag de um territorio, com o valor resolvido. */
public record FlagEntry(ResourceLocation id, byte override, boolean resolvedValue) {
}
