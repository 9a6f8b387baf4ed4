/*
 * Supplies a new SimpleInstance on each get() call; Holder.INSTANCE is one shared, stateless
 * factory.
 */
package com.yandex.passport.internal.common;

public final class SimpleFactory implements javax.inject.Provider {

    public static final class Holder {

        public static final SimpleFactory INSTANCE = new SimpleFactory();
    }

    @Override
    public final Object get() {
        return new SimpleInstance();
    }
}
