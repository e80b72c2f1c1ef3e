// Stand-in for Minecraft's Mob: a living entity of some kind that spawns in the world.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private final EntityType<? extends Mob> type;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(level, UUID.randomUUID());
        this.type = type;
    }

    /** getType(). */
    public EntityType<?> m_6095_() {
        return type;
    }
}
