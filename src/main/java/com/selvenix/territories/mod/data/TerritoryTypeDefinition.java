/*
 * Holds one territory type decoded from JSON by CODEC, which fills a default for every missing
 * key. permissionDefault and flagDefault return null when nothing is declared, so callers can tell
 * an unset entry from an explicit false; parsedColor turns the optional hex text into a 24-bit RGB
 * int.
 */
package com.selvenix.territories.mod.data;

import com.selvenix.territories.api.Role;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * Definição de um "tipo de terreno" carregada de data packs em
 * {@code data/<namespace>/territory_types/<id>.json}.
 */
public record TerritoryTypeDefinition(
        String displayName,
        boolean allowNesting,
        String color,
        Map<String, Map<ResourceLocation, Boolean>> defaultRolePermissions,
        Map<ResourceLocation, Boolean> defaultFlags) {

    /**
     * Defaults when a key is missing: name "Territory", nesting allowed, an empty color and empty
     * maps.
     */
    public static final Codec<TerritoryTypeDefinition> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.optionalFieldOf("display_name", "Territory").forGetter(TerritoryTypeDefinition::displayName),
            Codec.BOOL.optionalFieldOf("allow_nesting", true).forGetter(TerritoryTypeDefinition::allowNesting),
            Codec.STRING.optionalFieldOf("color", "").forGetter(TerritoryTypeDefinition::color),
            Codec.unboundedMap(Codec.STRING, Codec.unboundedMap(ResourceLocation.f_135803_, Codec.BOOL))
                    .optionalFieldOf("default_role_permissions", Map.of())
                    .forGetter(TerritoryTypeDefinition::defaultRolePermissions),
            Codec.unboundedMap(ResourceLocation.f_135803_, Codec.BOOL)
                    .optionalFieldOf("default_flags", Map.of())
                    .forGetter(TerritoryTypeDefinition::defaultFlags)
    ).apply(instance, TerritoryTypeDefinition::new));

    /**
     * Retorna o override de permissão para uma {@code role}+{@code permission}
     * se presente; caso contrário, {@code null}.
     */
    public Boolean permissionDefault(Role role, ResourceLocation permission) {
        // Roles are matched by role.name(), so the JSON key must equal that string exactly; an
        // absent role yields null.
        Map<ResourceLocation, Boolean> byPermission = defaultRolePermissions.get(role.name());
        return byPermission == null ? null : byPermission.get(permission);
    }

    public Boolean flagDefault(ResourceLocation flag) {
        return defaultFlags.get(flag);
    }

    public Optional<Integer> parsedColor() {
        if (color == null || color.isBlank()) {
            return Optional.empty();
        }
        try {
            String hex = color.startsWith("#") ? color.substring(1) : color;
            // Only the low 24 bits are kept, so "#FF112233" gives 0x112233 and "abc" gives 0xABC.
            // More than 8 hex digits or a non-hex character, as in "#GG0000", throws and ends in
            // empty.
            return Optional.of(Integer.parseUnsignedInt(hex, 16) & 0xFFFFFF);
        } catch (NumberFormatException ignored) {
            return Optional.empty();
        }
    }
}
