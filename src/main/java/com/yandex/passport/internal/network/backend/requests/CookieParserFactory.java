/*
 * Stateless provider of SocialRegistrationStartRequest parsers; each get() returns a new one.
 */
package com.yandex.passport.internal.network.backend.requests;

public final class CookieParserFactory implements javax.inject.Provider {

    public static final class InstanceHolder {
        /**
         * Shared single instance, created when InstanceHolder is first touched.
         */
        public static final CookieParserFactory instance = new CookieParserFactory();
    }

    @Override
    public final Object get() {
        return new SocialRegistrationStartRequest.SocialRegistrationParser();
    }
}
