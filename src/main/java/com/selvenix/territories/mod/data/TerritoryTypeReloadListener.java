/*
 * Rebuilds the territory type table on each data pack reload: the parent class collects the
 * territory_types JSON files by id, and apply decodes each with TerritoryTypeDefinition.CODEC and
 * then replaces the whole registry in one setAll call.
 */
package com.selvenix.territories.mod.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.selvenix.territories.mod.SelvenixTerritories;
import com.mojang.serialization.JsonOps;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Listener de reload de data packs. Lê todos os arquivos em
 * {@code data/<namespace>/territory_types/*.json} e atualiza o {@link TerritoryTypeRegistry}.
 */
public class TerritoryTypeReloadListener extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new Gson();

    public TerritoryTypeReloadListener() {
        super(GSON, "territory_types");
    }

    protected void apply(Map<ResourceLocation, JsonElement> jsons, ResourceManager resourceManager, ProfilerFiller profiler) {
        Map<ResourceLocation, TerritoryTypeDefinition> parsed = new HashMap<>();
        // resultOrPartial logs the error and still keeps a partial value when the codec can
        // recover one; a file that yields nothing is skipped, so one bad file does not stop the
        // others.
        jsons.forEach((id, json) -> TerritoryTypeDefinition.CODEC.parse(JsonOps.INSTANCE, json)
                .resultOrPartial(error -> SelvenixTerritories.LOGGER.error("Erro ao carregar territory_type {}: {}", id, error))
                .ifPresent(def -> parsed.put(id, def)));
        // The registry is replaced, not merged, so types removed from data packs disappear after a
        // reload.
        TerritoryTypeRegistry.setAll(parsed);
        SelvenixTerritories.LOGGER.info("Selvenix Territories: {} tipo(s) de terreno carregado(s)", parsed.size());
    }

    // Ponto de entrada do reload; delega para apply.
    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> jsons, ResourceManager manager, ProfilerFiller filler) {
        apply(jsons, manager, filler);
    }
}
