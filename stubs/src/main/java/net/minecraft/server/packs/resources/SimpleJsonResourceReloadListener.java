// Stand-in for Minecraft's SimpleJsonResourceReloadListener: reads every data/<namespace>/<folder>/<path>.json
// of the packs into a map keyed namespace:path, and hands it to apply; a file that is not JSON is logged and skipped.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.Logger;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Gson gson;
    private final String directory;

    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    @Override
    public void reload(ResourceManager manager, ProfilerFiller profiler) {
        // Reading and applying happen in one synchronous call here, where Minecraft prepares the
        // map on a background executor and applies it on the main thread.
        Map<ResourceLocation, JsonElement> jsons = new HashMap<>();
        for (Map.Entry<ResourceLocation, Supplier<Reader>> file
                : manager.listResources(directory, id -> id.m_135815_().endsWith(".json")).entrySet()) {
            String path = file.getKey().m_135815_();
            ResourceLocation id = new ResourceLocation(file.getKey().m_135827_(),
                    path.substring(directory.length() + 1, path.length() - ".json".length()));
            try (Reader reader = file.getValue().get()) {
                JsonElement json = gson.fromJson(reader, JsonElement.class);
                if (json == null) {
                    throw new JsonParseException("empty file");
                }
                jsons.put(id, json);
            } catch (IOException | java.io.UncheckedIOException | JsonParseException e) {
                LOGGER.error("Couldn't parse data file {} from {}", id, file.getKey(), e);
            }
        }
        m_5787_(jsons, manager, profiler);
    }

    /** apply(jsons, manager, profiler). */
    protected abstract void m_5787_(Map<ResourceLocation, JsonElement> jsons, ResourceManager manager, ProfilerFiller profiler);
}
