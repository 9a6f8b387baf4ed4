/*
 * Creates a new fragment picked by the type fixed at construction. 0 gives a
 * ChoosePasswordFragment and 1 gives a NeoPhonishLegalFragment. Any other value, negatives
 * included, gives a PasswordCreationFragment.
 */
package com.yandex.passport.internal.ui.domik.choosepassword;

import com.yandex.passport.internal.ui.domik.neophonishlegal.NeoPhonishLegalFragment;
import com.yandex.passport.internal.ui.domik.password_creation.PasswordCreationFragment;

import java.util.concurrent.Callable;

public final class ChoosePasswordFactory implements Callable {
    public final int type;

    public ChoosePasswordFactory(int i) {
        this.type = i;
    }

    @Override
    public final Object call() {
        int i = this.type;
        if (i == 0) {
            return new ChoosePasswordFragment();
        }
        if (i != 1) {
            return new PasswordCreationFragment();
        }
        return new NeoPhonishLegalFragment();
    }
}
