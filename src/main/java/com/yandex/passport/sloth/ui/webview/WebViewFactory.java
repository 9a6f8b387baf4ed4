/*
 * A Provider whose get builds a new WebViewConfigurator on every call. Holder keeps one shared
 * factory, created when Holder is first accessed.
 */
package com.yandex.passport.sloth.ui.webview;

public final class WebViewFactory implements javax.inject.Provider {

    public static final class Holder {
        public static final WebViewFactory INSTANCE = new WebViewFactory();
    }

    @Override
    public Object get() {
        return new WebViewConfigurator();
    }
}
