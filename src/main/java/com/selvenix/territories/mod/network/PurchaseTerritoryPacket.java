/*
 * Client request to buy a territory by id from the map. handle reads the territory's name before
 * buying so the success message can show it, delegates the purchase to
 * TerritoryApi.purchaseTerritory, and sends a chat line for the result. Only an OK result resends
 * the map, rebuilt by TerritoryQueries for the player's current dimension.
 */
package com.selvenix.territories.mod.network;

import com.selvenix.territories.api.TerritoryApi;
import com.selvenix.territories.mod.territory.Territory;
import com.selvenix.territories.mod.territory.TerritoryManager;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Cliente -> servidor: pedido para comprar um terreno a partir do mapa
 * global, sem precisar estar no terreno.
 */
public record PurchaseTerritoryPacket(UUID territoryId) {

    public static void encode(PurchaseTerritoryPacket m, FriendlyByteBuf buf) {
        buf.m_130077_(m.territoryId);
    }

    public static PurchaseTerritoryPacket decode(FriendlyByteBuf buf) {
        return new PurchaseTerritoryPacket(buf.m_130259_());
    }

    public static void handle(PurchaseTerritoryPacket m, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        ServerPlayer player = c.getSender();
        c.enqueueWork(() -> {
            if (player == null) return;
            // The name is read before the purchase call; an unknown id falls back to "?", which is
            // only shown in the OK message.
            String territoryName = TerritoryManager.of(player.m_20194_())
                    .get(m.territoryId).map(Territory::name).orElse("?");
            TerritoryApi.PurchaseResult result = TerritoryApi.purchaseTerritory(player, m.territoryId);
            // The switch has no default, so each PurchaseResult constant needs its own case for
            // the code to compile.
            String msg = switch (result) {
                case OK -> "Voce comprou o terreno '" + territoryName + "'.";
                case NOT_FOUND -> "Terreno nao encontrado.";
                case NOT_FOR_SALE -> "Este terreno nao esta a venda.";
                case CANT_AFFORD -> "Voce nao tem o suficiente para comprar este terreno.";
            };
            player.m_5661_(Component.m_237113_(msg), false);
            // On any failure the client keeps its current map and only sees the chat line.
            if (result != TerritoryApi.PurchaseResult.OK) return;
            // Reenvia o mapa atualizado.
            ResourceKey<Level> dim = player.m_9236_().m_46472_();
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new OpenTerritoryMapPacket(
                            TerritoryQueries.buildMapEntries(player, dim),
                            TerritoryQueries.buildRegionEntries(player, dim)));
        });
        // The packet is marked handled at once; the queued lambda runs afterwards.
        c.setPacketHandled(true);
    }
}
