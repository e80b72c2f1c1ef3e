/*
 * Client request to pay the pending tax of one territory, sent as a single UUID. On the queued
 * work, handle silently stops if there is no sender, no territory with that id, or tax is
 * disabled. Otherwise it converts the time value to a day number, calls payTax, sends a chat line
 * for the result, and then sends a fresh OpenTerritoryMapPacket built by TerritoryQueries. The map
 * is resent for every result, including failures.
 */
package com.selvenix.territories.mod.network;

import com.selvenix.territories.mod.territory.TaxPaymentResult;
import com.selvenix.territories.mod.territory.Territory;
import com.selvenix.territories.mod.territory.TerritoryManager;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** Cliente -> servidor: paga o imposto pendente do terreno. */
public record PayTerritoryTaxPacket(UUID territoryId) {

    public static void encode(PayTerritoryTaxPacket m, FriendlyByteBuf buf) {
        buf.m_130077_(m.territoryId);
    }

    public static PayTerritoryTaxPacket decode(FriendlyByteBuf buf) {
        return new PayTerritoryTaxPacket(buf.m_130259_());
    }

    public static void handle(PayTerritoryTaxPacket m, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        // The sender is taken before enqueueWork, and its null check runs inside the queued task.
        ServerPlayer player = c.getSender();
        c.enqueueWork(() -> {
            if (player == null) return;
            TerritoryManager mgr = TerritoryManager.of(player.m_20194_());
            Optional<Territory> opt = mgr.get(m.territoryId);
            if (opt.isEmpty()) return;
            Territory t = opt.get();
            // With tax disabled the request ends without any message or map resend.
            if (!t.tax().enabled()) return;
            // Dia atual do overworld (24000 ticks por dia)
            long currentDay = player.m_20194_().m_129783_().m_46468_() / 24000L;
            TaxPaymentResult result = mgr.payTax(t, player, currentDay);
            // This switch expression has no default, so a new TaxPaymentResult constant without
            // its own case stops compilation here.
            String msg = switch (result) {
                case OK -> "Imposto de '" + t.name() + "' pago.";
                case NOT_OWNER -> "Apenas o dono paga o imposto deste terreno.";
                case CANT_AFFORD -> "Voce nao tem os itens necessarios para pagar o imposto.";
            };
            player.m_5661_(Component.m_237113_(msg), false);
            // Reenvia o mapa atualizado.
            ResourceKey<Level> dim = player.m_9236_().m_46472_();
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new OpenTerritoryMapPacket(
                            TerritoryQueries.buildMapEntries(player, dim),
                            TerritoryQueries.buildRegionEntries(player, dim)));
        });
        c.setPacketHandled(true);
    }
}
