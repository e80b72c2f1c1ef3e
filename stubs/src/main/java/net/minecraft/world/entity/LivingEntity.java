// Stand-in for Minecraft's LivingEntity: an entity that can hold an item.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(Level level, UUID uuid) {
        super(level, uuid);
    }

    /** getMainHandItem(). */
    public ItemStack m_21205_() {
        return ItemStack.EMPTY;
    }
}
