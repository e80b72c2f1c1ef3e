/*
 * Holds one box-shaped area belonging to a territory: its own id, the owning territory's id, the
 * dimension key and a BoundingBox, all in final fields. save stores the dimension as its location
 * string and encodes the box into NBT with BoundingBox's codec. load reverses this, rebuilding the
 * dimension key and falling back to a box with all coordinates 0 when the bounds cannot be parsed.
 */
package com.selvenix.territories.mod.territory;

import com.selvenix.territories.mod.SelvenixTerritories;

import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public final class Region {
    private final UUID id;
    private final UUID territoryId;
    private final ResourceKey<Level> dimension;
    private final BoundingBox bounds;

    /**
     * Package-private, so code outside this package gets regions only through load.
     */
    Region(UUID id, UUID territoryId, ResourceKey<Level> dimension, BoundingBox bounds) {
        this.id = id;
        this.territoryId = territoryId;
        this.dimension = dimension;
        this.bounds = bounds;
    }

    public UUID id() {
        return id;
    }

    public UUID territoryId() {
        return territoryId;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public BoundingBox bounds() {
        return bounds;
    }

    /**
     * Multiplies the three span values of bounds. The cast to long comes before the first
     * multiplication, so 3000 x 384 x 3000 = 3,456,000,000 does not overflow int.
     */
    public long volume() {
        return (long) bounds.m_71056_() * bounds.m_71057_() * bounds.m_71058_();
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("Id", id);
        tag.m_128362_("Territory", territoryId);
        tag.m_128359_("Dimension", dimension.m_135782_().toString());

        // On an encoding error the failure is logged and the Bounds key is left out of the tag.
        BoundingBox.f_162354_.encodeStart(NbtOps.f_128958_, bounds)
                .resultOrPartial(err -> SelvenixTerritories.LOGGER.error(
                        "Falha ao salvar bounds da regiao {}: {}", id, err))
                .ifPresent(boundsTag -> tag.m_128365_("Bounds", boundsTag));
        return tag;
    }

    public static Region load(CompoundTag tag) {
        UUID id = tag.m_128342_("Id");
        UUID territoryId = tag.m_128342_("Territory");
        ResourceKey<Level> dim = ResourceKey.m_135785_(Registries.f_256858_,
                new ResourceLocation(tag.m_128461_("Dimension")));

        // If parsing gives no result, a box with all coordinates 0 is used, so a region with
        // broken bounds still loads.
        BoundingBox bounds = BoundingBox.f_162354_.parse(NbtOps.f_128958_, tag.m_128423_("Bounds"))
                .resultOrPartial(err -> SelvenixTerritories.LOGGER.error(
                        "Falha ao carregar bounds da regiao {}: {}", id, err))
                .orElseGet(() -> new BoundingBox(0, 0, 0, 0, 0, 0));

        return new Region(id, territoryId, dim, bounds);
    }
}
