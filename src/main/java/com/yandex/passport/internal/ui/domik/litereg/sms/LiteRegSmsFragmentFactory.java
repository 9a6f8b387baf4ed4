/*
 * Creates a fragment on each call. The id fixed at construction picks among three fragment types.
 */
package com.yandex.passport.internal.ui.domik.litereg.sms;

import java.util.concurrent.Callable;

import com.yandex.passport.internal.ui.domik.social.sms.SocialSmsFragment;
import com.yandex.passport.internal.ui.domik.totp.TotpFragment;

public final class LiteRegSmsFragmentFactory implements Callable {
    public final int id;

    public LiteRegSmsFragmentFactory(int i) {
        this.id = i;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Only 0 and 1 are matched explicitly. Any other id, including negatives, produces
        // TotpFragment.
        switch (this.id) {
            case 0:
                return new LiteRegSmsFragment();
            case 1:
                return new SocialSmsFragment();
            default:
                return new TotpFragment();
        }
    }
}
