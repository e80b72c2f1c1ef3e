/*
 * Defines the built-in permissions as static fields, each registered in PermissionRegistry with
 * the mod id as namespace and a default of true when the class initializes. Fields initialize in
 * declaration order, so PermissionRegistry.all() lists them in that order once bootstrap has run.
 * Other code can add permissions through PermissionRegistry, and any that reuse one of these ids
 * would replace it.
 */
package com.selvenix.territories.mod.territory;

import com.selvenix.territories.api.Permission;
import com.selvenix.territories.mod.SelvenixTerritories;

import net.minecraft.resources.ResourceLocation;

/**
 * Permissoes built-in do Selvenix Territories.
 *
 * <p>Cada terceiro poderia criar suas proprias via PermissionRegistry.</p>
 */
public final class Permissions {

    // --- Blocos ---
    public static final Permission BREAK_BLOCKS = register("break_blocks", true);
    public static final Permission PLACE_BLOCKS = register("place_blocks", true);

    // --- Interacoes com blocos ---
    public static final Permission OPEN_CONTAINERS = register("open_containers", true);
    public static final Permission OPEN_DOORS = register("open_doors", true);
    public static final Permission USE_BUTTONS = register("use_buttons", true);
    public static final Permission USE_LEVERS = register("use_levers", true);

    // --- Uso de itens em blocos ---
    public static final Permission USE_BUCKETS = register("use_buckets", true);
    public static final Permission USE_REDSTONE = register("use_redstone", true);

    public static final Permission USE_FURNACES = register("use_furnaces", true);
    public static final Permission USE_ENCHANTING = register("use_enchanting", true);

    // --- Entidades ---
    public static final Permission INTERACT_ENTITIES = register("interact_entities", true);
    public static final Permission MOUNT_ANIMALS = register("mount_animals", true);

    public static final Permission SLEEP = register("sleep", true);

    private Permissions() {
    }

    public static void bootstrap() {
        // apenas forca o carregamento da classe
    }

    /**
     * Example: the path "sleep" yields the id MODID:sleep, and the returned instance is the same
     * one stored in the registry.
     */
    private static Permission register(String path, boolean defaultValue) {
        return PermissionRegistry.register(new Permission(
                new ResourceLocation(SelvenixTerritories.MODID, path), defaultValue));
    }
}
