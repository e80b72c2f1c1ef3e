package com.selvenix.territories.mod.data;

import java.awt.Color;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * Registro em memória dos tipos de território carregados dos data packs.
 * Atualizado a cada reload via {@link TerritoryTypeReloadListener}.
 */
public final class TerritoryTypeRegistry {

    private static Map<ResourceLocation, TerritoryTypeDefinition> types = Map.of();

    private TerritoryTypeRegistry() {
    }

    public static void setAll(Map<ResourceLocation, TerritoryTypeDefinition> newTypes) {
        // This is a copy, so later changes to the caller's map do not reach the registry.
        types = Map.copyOf(newTypes);
    }

    public static Optional<TerritoryTypeDefinition> get(ResourceLocation id) {
        return Optional.ofNullable(types.get(id));
    }

    public static Map<ResourceLocation, TerritoryTypeDefinition> all() {
        return types;
    }

    /**
     * Cor do terreno: se o tipo declara "color" em hex, ela é usada; caso contrário
     * a cor é derivada do hash do typeId (matiz estável).
     */
    public static int colorFor(ResourceLocation typeId) {
        return get(typeId)
                .flatMap(TerritoryTypeDefinition::parsedColor)
                .orElseGet(() -> hashColor(typeId));
    }

    private static int hashColor(ResourceLocation typeId) {
        int hash = typeId.toString().hashCode();
        // The low 16 bits of the hash map onto a hue from 0.0 to 1.0. For example, 0xFFFF gives
        // 1.0 and 0x8000 gives about 0.5.
        float hue = ((hash & 0xFFFF) / 65535.0F);
        // The mask drops the alpha byte that HSBtoRGB sets, matching the 24-bit form of
        // parsedColor.
        return Color.HSBtoRGB(hue, 0.55F, 0.9F) & 0xFFFFFF;
    }
}
