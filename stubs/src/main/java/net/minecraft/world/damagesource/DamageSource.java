// Stand-in for Minecraft's DamageSource: where damage comes from.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity attacker;

    public DamageSource(Entity attacker) {
        this.attacker = attacker;
    }

    /** getEntity(): the attacker, or null. */
    public Entity m_7639_() {
        return attacker;
    }
}
