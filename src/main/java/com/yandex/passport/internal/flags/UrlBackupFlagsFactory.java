package com.yandex.passport.internal.flags;

public final class UrlBackupFlagsFactory implements s4.a_2<UrlBackupFlags> {

    public static final class InstanceHolder {
        public static final UrlBackupFlagsFactory INSTANCE = new UrlBackupFlagsFactory();
    }

    /**
     * Builds a new UrlBackupFlags on every call; only the factory instance is shared.
     */
    @Override
    public UrlBackupFlags get() {
        return new UrlBackupFlags();
    }
}
