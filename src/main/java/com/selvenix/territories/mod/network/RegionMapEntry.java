/*
 * One region's minimum and maximum X and Z, keyed to its territory.
 */
package com.selvenix.territories.mod.network;

import java.util.UUID;

public record RegionMapEntry(UUID id, UUID territoryId, int minX, int minZ, int maxX, int maxZ) {}
