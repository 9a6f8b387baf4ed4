package com.yandex.passport.sloth.url;

public final class UrlParamsProvider implements s4.a_2 {

    public static final class Holder {
        public static final UrlParamsProvider INSTANCE = new UrlParamsProvider();
    }

    /**
     * Creates a new empty UrlParams on every call.
     */
    @Override
    public Object get() {
        return new UrlParams();
    }
}
