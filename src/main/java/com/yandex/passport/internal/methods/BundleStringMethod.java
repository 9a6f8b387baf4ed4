/*
 * String entry for a Bundle: getValue returns the stored string, and writeTo puts it under the
 * inherited name.
 */
package com.yandex.passport.internal.methods;

import android.os.Bundle;

/**
 * A method for strings.
 */
public final class BundleStringMethod extends BundleMethod {

    public final String value;

    public BundleStringMethod(String name, String value) {
        super(name);
        this.value = value;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final void writeTo(Bundle bundle) {
        // A null value is stored as a null string entry under the name.
        bundle.putString(name, value);
    }

}
