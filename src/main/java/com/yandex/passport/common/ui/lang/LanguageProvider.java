package com.yandex.passport.common.ui.lang;

import com.yandex.passport.internal.properties.Properties;

import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The locale the SDK's screens and requests use: the one forced in Properties, else the device
 * locale as of the last {@link #update()}.
 */
@Singleton
public class LanguageProvider {
    private final Properties properties;
    private volatile Locale locale;

    @Inject
    public LanguageProvider(Properties properties) {
        this.properties = properties;
        update();
    }

    public Locale get() {
        return locale;
    }

    public Locale getLocale() {
        return locale;
    }

    /** Re-reads the locale (after the device language may have changed). */
    public void update() {
        Locale forced = properties.getLocale();
        locale = forced != null ? forced : Locale.getDefault();
    }
}
