package com.yandex.passport.internal;

import android.content.Context;

import com.yandex.passport.internal.properties.Properties;

import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Context-derived facts the SDK needs: the UI language (the locale forced in Properties, else
 * the device's) and the application context.
 */
@Singleton
public class ContextUtils {
    private final Properties properties;
    private final Lazy<Context> lazyContext;

    @Inject
    public ContextUtils(Context context, Properties properties) {
        this.properties = properties;
        this.lazyContext = LazyKt.lazy(context::getApplicationContext);
    }

    public Lazy<Context> getLazyContext() {
        return lazyContext;
    }

    /** Two-letter language of the UI. */
    public String getLanguage() {
        Locale locale = properties.getLocale();
        return locale != null ? locale.getLanguage() : defaultLanguage();
    }

    /** Language of the device locale. */
    public String defaultLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
