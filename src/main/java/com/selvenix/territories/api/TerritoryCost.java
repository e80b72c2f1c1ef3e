package com.selvenix.territories.api;

/** One line of a purchase / recurring cost: an item and a quantity. */
public record TerritoryCost(String itemId, int quantity) {}
