// Stand-in for Forge's SimpleChannel: a message crosses as bytes, written with its encoder, read back with its
// decoder and handed to its handler on the other side of the integrated server and client.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Integer, Codec<?>> byId = new HashMap<>();
    private final Map<Class<?>, Integer> idByType = new HashMap<>();

    private record Codec<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (byId.putIfAbsent(id, new Codec<>(encoder, decoder, handler)) != null) {
            throw new IllegalStateException("Message id " + id + " registered twice on " + name);
        }
        idByType.put(type, id);
    }

    public int messageCount() {
        return byId.size();
    }

    /** From the client to the server, where the sender is the client player's server-side player. */
    public <M> void sendToServer(M message) {
        Minecraft client = Minecraft.m_91087_();
        deliver(message, client.getSingleplayerServer().m_6846_().m_11259_(client.f_91074_.m_20148_()));
    }

    /** From the server to a player's client; only the integrated client's player has one here. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Minecraft client = Minecraft.m_91087_();
        if (target.target() instanceof ServerPlayer player && client != null && client.f_91074_ != null
                && client.f_91074_.m_20148_().equals(player.m_20148_())) {
            deliver(message, null);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        Integer id = idByType.get(message.getClass());
        if (id == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(id);
        ((Codec<M>) byId.get(id)).encoder().accept(message, buf);
        Codec<Object> codec = (Codec<Object>) byId.get(buf.m_130242_());
        Object received = codec.decoder().apply(buf);
        if (buf.readableBytes() != 0) {
            throw new IllegalStateException("Message " + message.getClass().getSimpleName() + " left " + buf.readableBytes() + " bytes unread");
        }
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        codec.handler().accept(received, () -> context);
    }
}
