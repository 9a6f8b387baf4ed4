/*
 * Defers building one of three password fragments until call runs, choosing by the int given at
 * construction; each call makes a new fragment.
 */
package com.yandex.passport.internal.ui.domik.identifier;

import java.util.concurrent.Callable;

import com.yandex.passport.internal.ui.domik.litereg.choosepassword.LiteRegChoosePasswordFragment;
import com.yandex.passport.internal.ui.domik.password.PasswordFragment;
import com.yandex.passport.internal.ui.domik.social.password_creation.SocialPasswordCreationFragment;

// Creates the fragment selected by type.
public final class PasswordScreenFactory implements Callable {
    public final int type;

    public PasswordScreenFactory(int i) {
        this.type = i;
    }

    @Override
    public final Object call() {
        // 0 gives PasswordFragment and 1 gives LiteRegChoosePasswordFragment; every other value,
        // such as 2 or -1, falls to SocialPasswordCreationFragment.
        switch (this.type) {
            case 0:
                return new PasswordFragment();
            case 1:
                return new LiteRegChoosePasswordFragment();
            default:
                return new SocialPasswordCreationFragment();
        }
    }
}
