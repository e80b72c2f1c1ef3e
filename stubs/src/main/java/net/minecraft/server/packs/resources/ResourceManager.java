// Stand-in for Minecraft's ResourceManager: the data files of the loaded packs.
package net.minecraft.server.packs.resources;

import java.io.Reader;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /**
     * Every file under data/<namespace>/<folder>/ of every pack whose id passes the filter, keyed by its
     * full id "namespace:folder/path.ext"; a later pack's file replaces an earlier one's.
     */
    Map<ResourceLocation, Supplier<Reader>> listResources(String folder, java.util.function.Predicate<ResourceLocation> filter);
}
