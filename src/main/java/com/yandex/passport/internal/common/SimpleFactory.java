package com.yandex.passport.internal.common;

/**
 * One shared factory through Holder, but get() still returns a new SimpleInstance on every call.
 */
public final class SimpleFactory implements s4.a_2 {

    public static final class Holder {

        public static final SimpleFactory INSTANCE = new SimpleFactory();
    }

    @Override
    public final Object get() {
        return new SimpleInstance();
    }
}
