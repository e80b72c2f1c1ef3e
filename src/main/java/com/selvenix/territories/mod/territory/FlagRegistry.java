/*
 * Static lookup of flags by id, kept in registration order.
 */
package com.selvenix.territories.mod.territory;

import com.selvenix.territories.api.Flag;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class FlagRegistry {
    private static final Map<ResourceLocation, Flag> FLAGS = new LinkedHashMap<>();

    private FlagRegistry() {
    }

    public static Flag register(Flag flag) {
        // Registering an id again replaces the stored flag but keeps its original position.
        FLAGS.put(flag.id(), flag);
        return flag;
    }

    public static Flag get(ResourceLocation id) {
        // Returns null for an id that was never registered.
        return FLAGS.get(id);
    }

    /**
     * A live view, so later registrations show up in it.
     */
    public static Collection<Flag> all() {
        return FLAGS.values();
    }
}
