// Stand-in for Forge's FMLJavaModLoadingContext: what a mod's constructor gets, its mod bus and config.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public class FMLJavaModLoadingContext {
    private final IEventBus modEventBus = new EventBus();

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    /** Forge would write the spec's settings to a file; a spec with no settings writes nothing here. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
    }
}
