/*
 * Callable with no state or selector that builds a new PhoneNumberFragment on every call.
 */
package com.yandex.passport.internal.ui.domik.phone_number;

import java.util.concurrent.Callable;

public final class PhoneNumberFragmentFactory implements Callable {
    @Override // java.util.concurrent.Callable
    public final Object call() {
        return new PhoneNumberFragment();
    }
}
