/*
 * Runs the daily tax pass at most once per day index. On the end phase of each server tick it
 * derives a day index and calls TaxService.processDailyTaxes only when that index differs from the
 * last one handled.
 */
package com.selvenix.territories.mod.event;

import com.selvenix.territories.mod.SelvenixTerritories;
import com.selvenix.territories.mod.territory.TaxService;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = SelvenixTerritories.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TaxTickHandler {
    /**
     * Starts at -1, so the first tick after startup always triggers a pass.
     */
    private static long lastCheckedDay = -1L;

    private TaxTickHandler() {}

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Integer division groups values into days: 0 to 23999 give 0, and 24000 gives 1.
        long today = event.getServer().m_129783_().m_46468_() / 24000L;
        if (today == lastCheckedDay) {
            return;
        }
        lastCheckedDay = today;
        TaxService.processDailyTaxes(event.getServer());
    }
}
