package com.selvenix.territories.api;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/** One cuboid of a (possibly multi-region) territory: dimension + AABB. */
public record RegionBounds(ResourceKey<Level> dimension, BoundingBox bounds) {}
