package com.selvenix.territories.mod.compat;

import com.selvenix.territories.mod.SelvenixTerritories;

import java.util.Optional;

import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;

import sereneseasons.api.season.ISeasonState;
import sereneseasons.api.season.SeasonHelper;

/**
 * Integração com o Serene Seasons.
 *
 * A classe interna {@link SeasonAccessor} referencia classes do Serene Seasons
 * diretamente. Por usar checagem preguiçosa, a JVM só a carrega quando
 * {@link #isLoaded()} retornou verdadeiro — então o mod continua funcionando
 * normalmente sem o Serene Seasons instalado.
 */
public final class SereneSeasonsCompat {

    private static final String MOD_ID = "sereneseasons";

    private SereneSeasonsCompat() {
    }

    public static boolean isLoaded() {
        return ModList.get().isLoaded(MOD_ID);
    }

    /**
     * Retorna o nome da estação atual como string,
     * ou {@link Optional#empty()} se o Serene Seasons não estiver carregado.
     */
    public static Optional<String> getCurrentSeason(Level level) {
        if (!isLoaded()) {
            return Optional.empty();
        }
        // Throwable is caught rather than just Exception, so linkage errors from an incompatible
        // Serene Seasons API are logged and the caller gets an empty result instead of a crash.
        try {
            return Optional.of(SeasonAccessor.getSeasonName(level));
        } catch (Throwable t) {
            SelvenixTerritories.LOGGER.error("Falha ao consultar a estacao do Serene Seasons", t);
            return Optional.empty();
        }
    }

    /**
     * Classe carregada preguiçosamente: só referenciamos tipos do Serene Seasons
     * dentro dela, evitando "NoClassDefFoundError" quando o mod não está instalado.
     */
    private static final class SeasonAccessor {

        /**
         * Reached only after isLoaded() returned true.
         */
        static String getSeasonName(Level level) {
            ISeasonState state = SeasonHelper.getSeasonState(level);
            return state.getSeason().name();
        }
    }
}
