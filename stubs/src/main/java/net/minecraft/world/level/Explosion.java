// Stand-in for Minecraft's Explosion: its centre and the blocks it is about to destroy.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Vec3 position;
    private final List<BlockPos> toBlow;

    public Explosion(Vec3 position, List<BlockPos> toBlow) {
        this.position = position;
        this.toBlow = new ArrayList<>(toBlow);
    }

    public Vec3 getPosition() {
        return position;
    }

    public List<BlockPos> getToBlow() {
        return toBlow;
    }
}
