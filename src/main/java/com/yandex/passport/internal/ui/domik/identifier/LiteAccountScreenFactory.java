/*
 * Defers building one of two fragments until call runs, with the choice fixed by the int passed to
 * the constructor.
 */
package com.yandex.passport.internal.ui.domik.identifier;

import java.util.concurrent.Callable;

import com.yandex.passport.internal.ui.domik.lite.LiteRegistrationFragment;

// Creates the fragment selected by type.
public final class LiteAccountScreenFactory implements Callable {
    public final int type;

    public LiteAccountScreenFactory(int i) {
        this.type = i;
    }

    @Override
    public final Object call() {
        // Only 0 yields IdentifierFragment; any other value, such as 1 or -3, yields
        // LiteRegistrationFragment.
        switch (this.type) {
            case 0:
                return new IdentifierFragment();
            default:
                return new LiteRegistrationFragment();
        }
    }
}
