/*
 * Supplies UrlBackupFlags through javax.inject.Provider; each get() builds a new instance, while
 * InstanceHolder keeps one shared factory.
 */
package com.yandex.passport.internal.flags;

import com.yandex.passport.internal.flags.FeatureFlags.UrlBackupFlags;

public final class UrlBackupFlagsFactory implements javax.inject.Provider<UrlBackupFlags> {

    public static final class InstanceHolder {
        public static final UrlBackupFlagsFactory INSTANCE = new UrlBackupFlagsFactory();
    }

    @Override
    public UrlBackupFlags get() {
        return new UrlBackupFlags();
    }
}
