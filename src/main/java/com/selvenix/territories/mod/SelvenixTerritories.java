/*
 * Starts the mod when Forge constructs this @Mod class. It runs the permission and flag
 * bootstraps, ties item registration to the mod bus, sets up networking and a common config, then
 * adds reload and command listeners on the global Forge bus.
 */
package com.selvenix.territories.mod;

import com.selvenix.territories.mod.command.TerritoryCommand;
import com.selvenix.territories.mod.data.TerritoryTypeReloadListener;
import com.selvenix.territories.mod.network.NetworkHandler;
import com.selvenix.territories.mod.registry.ModItems;
import com.selvenix.territories.mod.territory.Flags;
import com.selvenix.territories.mod.territory.Permissions;
import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(SelvenixTerritories.MODID)
public class SelvenixTerritories {
    /**
     * Same text as the prefix typed into every LangKeys value.
     */
    public static final String MODID = "lumeriaterritories";
    public static final Logger LOGGER = LogUtils.getLogger();

    public SelvenixTerritories(FMLJavaModLoadingContext context) {
        // Both bootstraps run before any registration in this constructor.
        Permissions.bootstrap();
        Flags.bootstrap();

        IEventBus modEventBus = context.getModEventBus();

        ModItems.ITEMS.register(modEventBus);
        NetworkHandler.register();

        context.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        // Forge infers each listener's event type from the method's parameter.
        MinecraftForge.EVENT_BUS.addListener(this::addReloadListener);
        MinecraftForge.EVENT_BUS.addListener(this::registerCommands);

        LOGGER.info("Selvenix Territories carregado.");
    }

    private void addReloadListener(AddReloadListenerEvent event) {
        // Builds a new listener object each time the event fires.
        event.addListener(new TerritoryTypeReloadListener());
    }

    private void registerCommands(RegisterCommandsEvent event) {
        TerritoryCommand.register(event.getDispatcher());
    }
}
