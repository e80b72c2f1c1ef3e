/*
 * Declares the built-in flags, each registered in FlagRegistry under the mod id namespace as its
 * static field is initialized. Every flag here defaults to true. Calling the empty bootstrap
 * forces class initialization, which registers all of them in declaration order.
 */
package com.selvenix.territories.mod.territory;

import com.selvenix.territories.api.Flag;
import com.selvenix.territories.mod.SelvenixTerritories;

import net.minecraft.resources.ResourceLocation;

/**
 * Flags built-in do Selvenix Territories, cada uma com seu valor padrao.
 */
public final class Flags {

    public static final Flag ALLOW_PVP = register("allow_pvp", true);
    public static final Flag ALLOW_EXPLOSIONS = register("allow_explosions", true);
    public static final Flag ALLOW_FIRE = register("allow_fire", true);
    public static final Flag ALLOW_MONSTER_SPAWN = register("allow_monster_spawn", true);
    public static final Flag ALLOW_PLANT_GROWTH = register("allow_plant_growth", true);
    public static final Flag ALLOW_REDSTONE = register("allow_redstone", true);
    public static final Flag ALLOW_TELEPORT = register("allow_teleport", true);

    private Flags() {
    }

    /**
     * Referenciar a classe registra todas as flags, uma vez.
     */
    public static void bootstrap() {
    }

    /**
     * Builds the id from the mod id namespace plus the path, so allow_pvp becomes MODID:allow_pvp;
     * a repeated path would replace the earlier flag in the registry.
     */
    private static Flag register(String path, boolean defaultValue) {
        return FlagRegistry.register(new Flag(
                new ResourceLocation(SelvenixTerritories.MODID, path), defaultValue));
    }
}
