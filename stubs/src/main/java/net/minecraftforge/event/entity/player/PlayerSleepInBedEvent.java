// Stand-in for Forge's PlayerSleepInBedEvent: a player lying down in a bed; a result refuses the sleep.
package net.minecraftforge.event.entity.player;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class PlayerSleepInBedEvent extends Event {
    private final Player player;
    private final Optional<BlockPos> pos;
    private Player.BedSleepingProblem problem;

    public PlayerSleepInBedEvent(Player player, Optional<BlockPos> pos) {
        this.player = player;
        this.pos = pos;
    }

    public Player getEntity() {
        return player;
    }

    public Optional<BlockPos> getOptionalPos() {
        return pos;
    }

    public void setResult(Player.BedSleepingProblem problem) {
        this.problem = problem;
    }

    public Player.BedSleepingProblem getResultStatus() {
        return problem;
    }
}
