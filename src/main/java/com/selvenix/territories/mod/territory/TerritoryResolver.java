package com.selvenix.territories.mod.territory;

import com.selvenix.territories.api.Flag;
import com.selvenix.territories.api.Permission;
import com.selvenix.territories.api.Role;
import com.selvenix.territories.mod.data.TerritoryTypeDefinition;
import com.selvenix.territories.mod.data.TerritoryTypeRegistry;

import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/** Pure resolution of "which territory applies here" and "is this allowed",
 *  combining regions, the territory hierarchy, roles and type defaults.
 *  Stateless aside from the lookup maps passed in. */
public final class TerritoryResolver {
	private TerritoryResolver() {}

	/** The deepest territory whose region is in this dimension and contains
	 *  pos; ties at equal depth go to the smaller region. Empty when nothing
	 *  contains pos. Orphaned regions (missing territory) are skipped. */
	public static Optional<Territory> effectiveTerritoryAt(Map<UUID, Territory> byId,
			Map<UUID, Region> regionsById, ResourceKey<Level> dimension, BlockPos pos) {
		Territory best = null;
		int bestDepth = -1;
		// Starting at -1 and Long.MAX_VALUE lets the first containing region win. Later ones
		// replace it only if deeper or strictly smaller, so an exact tie keeps whichever the map
		// yields first.
		long bestVolume = Long.MAX_VALUE;
		for (Region region : regionsById.values()) {
			if (!region.dimension().equals(dimension) || !region.bounds().m_71051_(pos)) {
				continue;
			}
			Territory candidate = byId.get(region.territoryId());
			// A region whose territory id isn't in byId is ignored.
			if (candidate == null) {
				continue;
			}
			int depth = depthOf(byId, candidate);
			long volume = region.volume();
			if (depth > bestDepth || (depth == bestDepth && volume < bestVolume)) {
				best = candidate;
				bestDepth = depth;
				bestVolume = volume;
			}
		}
		return Optional.ofNullable(best);
	}

	/** A root is depth 0; the walk stops at a missing parent or a cycle. */
	private static int depthOf(Map<UUID, Territory> byId, Territory territory) {
		int depth = 0;
		Set<UUID> visited = new HashSet<>();
		visited.add(territory.id());
		Territory current = territory;
		while (current.parentId() != null) {
			Territory parent = byId.get(current.parentId());
			// A repeat id means the parent chain loops; depth then counts only distinct ancestors,
			// so with A→B→A, A has depth 1.
			if (parent == null || !visited.add(parent.id())) {
				break;
			}
			current = parent;
			depth++;
		}
		return depth;
	}

	/** Walks from the effective territory up through its parents: at each
	 *  level an explicit override for the player's role wins, then that
	 *  territory's type default; falls back to Permission.defaultValue
	 *  if no territory has an opinion. */
	public static boolean resolvePermission(Map<UUID, Territory> byId, Territory effective, UUID playerId,
			Permission permission) {
		Set<UUID> visited = new HashSet<>();
		Territory current = effective;
		// The visited set stops the walk from looping forever on a cyclic parent chain.
		while (current != null && visited.add(current.id())) {
			Role role = current.roleOf(playerId);
			Map<ResourceLocation, Boolean> rolePerms = current.permissionOverrides().get(role);
			// containsKey makes an explicit false override count as an answer instead of passing
			// on to the type default.
			if (rolePerms != null && rolePerms.containsKey(permission.id())) {
				return rolePerms.get(permission.id());
			}
			// A type with no registry entry has no opinion, so the walk moves on to the parent.
			Boolean typeDefault = TerritoryTypeRegistry.get(current.type())
					.map(def -> def.permissionDefault(role, permission.id()))
					.orElse(null);
			if (typeDefault != null) {
				return typeDefault;
			}
			// A child's type default beats any parent override. A missing parent ends the walk and
			// falls through to the permission's default.
			current = current.parentId() == null ? null : byId.get(current.parentId());
		}
		return permission.defaultValue();
	}

	/** Same walk for territory-wide flags: a territory's own flag override
	 *  wins, then its type's default for that flag id, then its parent;
	 *  the final fallback is Flag.defaultValue. */
	public static boolean resolveFlag(Map<UUID, Territory> byId, Territory effective, Flag flag) {
		Set<UUID> visited = new HashSet<>();
		Territory current = effective;
		while (current != null && visited.add(current.id())) {
			Boolean own = current.flagOverrides().get(flag.id());
			if (own != null) {
				return own;
			}
			TerritoryTypeDefinition def = TerritoryTypeRegistry.get(current.type()).orElse(null);
			Boolean typeDefault = def == null ? null : def.flagDefault(flag.id());
			if (typeDefault != null) {
				return typeDefault;
			}
			current = current.parentId() == null ? null : byId.get(current.parentId());
		}
		return flag.defaultValue();
	}
}
