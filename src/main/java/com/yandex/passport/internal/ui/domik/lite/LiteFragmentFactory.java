/*
 * Creates one of three fragments on each call, chosen by the integer given at construction. This
 * lets one Callable class act as the factory for several screens.
 */
package com.yandex.passport.internal.ui.domik.lite;

import java.util.concurrent.Callable;

import com.yandex.passport.internal.ui.domik.relogin.ReloginFragment;
import com.yandex.passport.internal.ui.domik.social.choosepassword.SocialChoosePasswordFragment;

public final class LiteFragmentFactory implements Callable {
    public final int id;

    public LiteFragmentFactory(int i) {
        this.id = i;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Only ids 0 and 1 are matched. Any other value, including negatives, falls through to
        // SocialChoosePasswordFragment.
        switch (this.id) {
            case 0:
                return new LiteAccountPullingFragment();
            case 1:
                return new ReloginFragment();
            default:
                return new SocialChoosePasswordFragment();
        }
    }
}
