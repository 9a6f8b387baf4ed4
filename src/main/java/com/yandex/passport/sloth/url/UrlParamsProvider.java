/*
 * A Provider that returns a new, stateless UrlParams on each get. Holder gives one shared
 * provider.
 */
package com.yandex.passport.sloth.url;

public final class UrlParamsProvider implements javax.inject.Provider {

    public static final class Holder {
        public static final UrlParamsProvider INSTANCE = new UrlParamsProvider();
    }

    @Override
    public Object get() {
        return new UrlParams();
    }
}
