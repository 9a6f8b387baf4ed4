/*
 * Base for named values that can return their value and write themselves into an Android Bundle
 * under name.
 */
package com.yandex.passport.internal.methods;

import android.os.Bundle;

/**
 * A method for bundles.
 */
public abstract class BundleMethod<T> {

    public final String name;

    public BundleMethod(String name) {
        this.name = name;
    }

    public abstract T getValue();

    public abstract void writeTo(Bundle bundle);
}
