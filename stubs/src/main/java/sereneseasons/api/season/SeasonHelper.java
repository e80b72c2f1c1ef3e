// Stand-in for Serene Seasons' SeasonHelper: the season from the level's day time, 24 days a season
// starting with SPRING on day 0.
package sereneseasons.api.season;

import net.minecraft.world.level.Level;

public final class SeasonHelper {
    public static final int DAYS_PER_SEASON = 24;

    private SeasonHelper() {
    }

    public static ISeasonState getSeasonState(Level level) {
        long day = level.m_46468_() / 24000L;
        Season season = Season.values()[(int) ((day / DAYS_PER_SEASON) % 4)];
        return () -> season;
    }
}
