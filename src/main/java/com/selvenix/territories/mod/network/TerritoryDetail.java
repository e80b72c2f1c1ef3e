package com.selvenix.territories.mod.network;

import com.selvenix.territories.api.Price;

import java.util.List;
import java.util.UUID;

/** Full detail of a territory, as seen by a viewing player. */
public record TerritoryDetail(
        UUID id,
        String name,
        String type,
        String ownerName,
        String parentName,
        boolean forSale,
        Price price,
        boolean canEdit,
        List<MemberEntry> members,
        List<FlagEntry> flags,
        List<PermissionEntry> visitorPermissions,
        int regionCount,
        long totalArea
) {}
