// Stand-in for Forge's RegisterEvent: fired on each mod bus when the game registries are filled.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
}
