/*
 * Creates one of four fragments on each call, selected by the immutable id passed to the
 * constructor. Each call returns a new instance.
 */
package com.yandex.passport.internal.ui.domik.litereg.username;

import java.util.concurrent.Callable;

import com.yandex.passport.internal.ui.domik.sms.SmsConfirmationFragment;
import com.yandex.passport.internal.ui.domik.social.start.SocialRegStartFragment;
import com.yandex.passport.internal.ui.domik.turbo.TurboAuthFragment;

public final class LiteRegUsernameFragmentFactory implements Callable {
    public final int id;

    public LiteRegUsernameFragmentFactory(int i) {
        this.id = i;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Ids 0, 1 and 2 are matched explicitly. Every other value, including negatives and ids
        // above 2, falls through to TurboAuthFragment.
        switch (this.id) {
            case 0:
                return new LiteRegUsernameFragment();
            case 1:
                return new SmsConfirmationFragment();
            case 2:
                return new SocialRegStartFragment();
            default:
                return new TurboAuthFragment();
        }
    }
}
