// Stand-in for Minecraft's Horse: a mob a player can ride.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PlayerRideable;
import net.minecraft.world.level.Level;

public class Horse extends Mob implements PlayerRideable {
    public Horse(Level level) {
        super(EntityType.HORSE, level);
    }
}
