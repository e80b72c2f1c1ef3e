// Stand-in for Forge's IForgeRegistry: the entries of one game registry, by id.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<V> {
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

    /** getValue(id): null for an unknown id. */
    public V getValue(ResourceLocation id) {
        return id == null ? null : entries.get(id);
    }

    public void register(ResourceLocation id, V value) {
        entries.put(id, value);
    }
}
