// Stand-in for Minecraft's Mob: a living entity that spawns in the world.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public Mob(Level level) {
        super(level, UUID.randomUUID());
    }
}
