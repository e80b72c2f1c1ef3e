// Stand-in for Forge's PacketDistributor: picks the players a server message goes to.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    private PacketDistributor() {
    }

    public PacketTarget with(Supplier<T> target) {
        return new PacketTarget(target.get());
    }

    public static final class PacketTarget {
        private final Object target;

        private PacketTarget(Object target) {
            this.target = target;
        }

        /**
         * Not in Forge's PacketTarget; the stub channel reads the player from it.
         */
        public Object target() {
            return target;
        }
    }
}
