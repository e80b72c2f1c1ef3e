package com.selvenix.territories.mod.network;

import com.selvenix.territories.api.Price;

import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

/** Compact summary of a territory for the map. */
public record TerritoryMapEntry(
        UUID id,
        String name,
        ResourceLocation type,
        int color,
        String ownerName,
        boolean forSale,
        Price price,
        /** Role ordinal of the requesting player (see {@link com.selvenix.territories.api.Role}). */
        byte role,
        /** Whether the requesting player can edit this territory's options. */
        boolean canEdit,
        List<MemberEntry> members,
        List<FlagEntry> flags,
        List<PermissionEntry> visitorPermissions,
        int regionCount,
        long totalArea,
        /** Read-only tax status. */
        TaxSummary tax
) {}
