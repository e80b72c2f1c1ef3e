/*
 * Item class for the selection wand that adds no behaviour of its own; it only passes its
 * properties to Item.
 */
package com.selvenix.territories.mod.item;

import net.minecraft.world.item.Item;

public class SelectionWandItem extends Item {
    public SelectionWandItem(Properties properties) {
        super(properties);
    }
}
