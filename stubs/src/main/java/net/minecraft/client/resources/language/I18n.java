// Stand-in for Minecraft's I18n: the client's translated text for a key.
package net.minecraft.client.resources.language;

import net.minecraft.locale.Language;

public final class I18n {
    private I18n() {
    }

    /** get(key, args): the language file's text formatted with args, or the key itself. */
    public static String m_118938_(String key, Object... args) {
        return Language.getInstance().format(key, args);
    }
}
