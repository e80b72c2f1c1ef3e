/*
 * Creates the mod's one SimpleChannel and registers every packet type on it with consecutive ids.
 * Each id comes from the packet's place in the order of register's calls, not from anything stored
 * with the class. Client and server must therefore register the same packets in the same order.
 */
package com.selvenix.territories.mod.network;

import com.selvenix.territories.mod.SelvenixTerritories;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkHandler {
    /**
     * Both sides accept only this exact string, so a peer reporting any other version is rejected.
     */
    private static final String PROTOCOL_VERSION = "1";

    /**
     * The first lambda supplies the local version, and the next two test the remote version for
     * client and server acceptance.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(SelvenixTerritories.MODID, "main"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    /**
     * Each registerMessage call takes the current value and then increments it, so
     * SaveTerritoryFlagsPacket gets 0, AddMemberPacket gets 2 and SaveTerritorySalePacket gets 11.
     */
    private static int nextId = 0;

    private NetworkHandler() {}

    /**
     * Expected to run once, because nextId is never reset: a second call would register the same
     * classes again under ids 12 onward.
     */
    public static void register() {
        CHANNEL.registerMessage(nextId++, SaveTerritoryFlagsPacket.class,
                SaveTerritoryFlagsPacket::encode, SaveTerritoryFlagsPacket::decode,
                SaveTerritoryFlagsPacket::handle);
        CHANNEL.registerMessage(nextId++, SaveTerritoryPermissionsPacket.class,
                SaveTerritoryPermissionsPacket::encode, SaveTerritoryPermissionsPacket::decode,
                SaveTerritoryPermissionsPacket::handle);
        CHANNEL.registerMessage(nextId++, AddMemberPacket.class,
                AddMemberPacket::encode, AddMemberPacket::decode,
                AddMemberPacket::handle);
        CHANNEL.registerMessage(nextId++, RemoveMemberPacket.class,
                RemoveMemberPacket::encode, RemoveMemberPacket::decode,
                RemoveMemberPacket::handle);
        CHANNEL.registerMessage(nextId++, PurchaseTerritoryPacket.class,
                PurchaseTerritoryPacket::encode, PurchaseTerritoryPacket::decode,
                PurchaseTerritoryPacket::handle);
        // Registered with no fixed direction like the rest; the server handlers send it to a
        // single player.
        CHANNEL.registerMessage(nextId++, OpenTerritoryMapPacket.class,
                OpenTerritoryMapPacket::encode, OpenTerritoryMapPacket::decode,
                OpenTerritoryMapPacket::handle);
        CHANNEL.registerMessage(nextId++, SaveTerritoryInfoPacket.class,
                SaveTerritoryInfoPacket::encode, SaveTerritoryInfoPacket::decode,
                SaveTerritoryInfoPacket::handle);
        CHANNEL.registerMessage(nextId++, DuplicateTerritoryPacket.class,
                DuplicateTerritoryPacket::encode, DuplicateTerritoryPacket::decode,
                DuplicateTerritoryPacket::handle);
        CHANNEL.registerMessage(nextId++, DeleteTerritoryPacket.class,
                DeleteTerritoryPacket::encode, DeleteTerritoryPacket::decode,
                DeleteTerritoryPacket::handle);
        CHANNEL.registerMessage(nextId++, SaveTerritoryTaxPacket.class,
                SaveTerritoryTaxPacket::encode, SaveTerritoryTaxPacket::decode,
                SaveTerritoryTaxPacket::handle);
        CHANNEL.registerMessage(nextId++, PayTerritoryTaxPacket.class,
                PayTerritoryTaxPacket::encode, PayTerritoryTaxPacket::decode,
                PayTerritoryTaxPacket::handle);
        // New packets belong after this call, since inserting one earlier shifts the ids of every
        // later packet.
        CHANNEL.registerMessage(nextId++, SaveTerritorySalePacket.class,
                SaveTerritorySalePacket::encode, SaveTerritorySalePacket::decode,
                SaveTerritorySalePacket::handle);
    }
}
