// Stand-in for Forge's FillBucketEvent: a player using a bucket on what they aim at.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.eventbus.api.Event;

public class FillBucketEvent extends Event {
    private final Player player;
    private final HitResult target;

    public FillBucketEvent(Player player, HitResult target) {
        this.player = player;
        this.target = target;
    }

    public Player getEntity() {
        return player;
    }

    public HitResult getTarget() {
        return target;
    }
}
