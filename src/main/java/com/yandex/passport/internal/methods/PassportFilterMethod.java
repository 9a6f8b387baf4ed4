/*
 * Shared RequiredParcelableArg for a PassportFilter under key "passport-filter".
 * PassportFilterValueMethod handles the same type through a serializer instead.
 */
package com.yandex.passport.internal.methods;

import com.yandex.passport.internal.entities.PassportFilter;

/**
 * A method for {@link PassportFilter} objects.
 */
public final class PassportFilterMethod extends RequiredParcelableArg<PassportFilter> {

    public static final PassportFilterMethod INSTANCE = new PassportFilterMethod("passport-filter", true);

    public PassportFilterMethod(String key, boolean flag) {
        super(key, flag);
    }
}
