package com.selvenix.territories.mod;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The mod's common config. It declares no setting yet, so the spec is empty.
 */
public class Config {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    static final ForgeConfigSpec SPEC = BUILDER.build();
}
