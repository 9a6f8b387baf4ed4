package com.yandex.passport.internal.ui.domik.sms.neophonishauth;

import java.util.concurrent.Callable;

import com.yandex.passport.internal.ui.domik.social.username.SocialUsernameFragment;
import com.yandex.passport.internal.ui.domik.username.UsernameFragment;

/**
 * Creates one of three fragments on each call, chosen by the id given to the constructor.
 */
public final class NeophonishAuthFragmentFactory implements Callable {
    public final int id;

    public NeophonishAuthFragmentFactory(int i) {
        this.id = i;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Id 0 yields NeophonishAuthFragment and id 1 yields SocialUsernameFragment. All other
        // values, including negatives, yield UsernameFragment.
        switch (this.id) {
            case 0:
                return new NeophonishAuthFragment();
            case 1:
                return new SocialUsernameFragment();
            default:
                return new UsernameFragment();
        }
    }
}
