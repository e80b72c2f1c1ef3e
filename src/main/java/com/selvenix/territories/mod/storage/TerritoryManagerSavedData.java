/*
 * Keeps every territory and region in one saved-data object held by the server's overworld
 * storage, keyed by their UUIDs. get either loads it from the stored tag through load or creates
 * an empty instance, and m_7176_ writes both maps back as two lists under the same keys that load
 * reads. Callers work on the live maps returned by territories() and regions().
 */
package com.selvenix.territories.mod.storage;

import com.selvenix.territories.mod.territory.Region;
import com.selvenix.territories.mod.territory.Territory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persistencia global de todos os terrenos e regioes num unico NBT armazenado
 * na dimensao overworld.
 */
public class TerritoryManagerSavedData extends SavedData {
    /**
     * The storage finds this data under this name, so changing it makes existing saves invisible
     * to get.
     */
    private static final String DATA_NAME = "selvenix_territories";

    /**
     * Insertion-ordered, so saves keep entries in the order they were added or loaded.
     */
    private final Map<UUID, Territory> territories = new LinkedHashMap<>();
    private final Map<UUID, Region> regions = new LinkedHashMap<>();

    /**
     * load is used when stored data exists under DATA_NAME, and the no-argument constructor is
     * used otherwise.
     */
    public static TerritoryManagerSavedData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(
                TerritoryManagerSavedData::load,
                TerritoryManagerSavedData::new,
                DATA_NAME);
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<UUID, Territory> territories() {
        return territories;
    }

    public Map<UUID, Region> regions() {
        return regions;
    }

    public static TerritoryManagerSavedData load(CompoundTag tag) {
        TerritoryManagerSavedData data = new TerritoryManagerSavedData();

        ListTag territoryList = tag.m_128437_("Territories", 10);
        // Entries sharing an id overwrite earlier ones, so the last one in the list wins.
        for (int i = 0; i < territoryList.size(); i++) {
            Territory territory = Territory.load(territoryList.m_128728_(i));
            data.territories.put(territory.id(), territory);
        }

        // Regions are read on their own; nothing here checks that a region's territory id is
        // present in the territories map.
        ListTag regionList = tag.m_128437_("Regions", 10);
        for (int i = 0; i < regionList.size(); i++) {
            Region region = Region.load(regionList.m_128728_(i));
            data.regions.put(region.id(), region);
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Each call builds fresh lists, so entries removed from the maps are absent from the next
        // save.
        ListTag territoryList = new ListTag();
        for (Territory territory : territories.values()) {
            territoryList.add(territory.save());
        }
        tag.m_128365_("Territories", territoryList);

        ListTag regionList = new ListTag();
        for (Region region : regions.values()) {
            regionList.add(region.save());
        }
        tag.m_128365_("Regions", regionList);
        return tag;
    }
}
