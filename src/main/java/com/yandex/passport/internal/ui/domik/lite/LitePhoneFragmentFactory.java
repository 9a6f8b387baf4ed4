/*
 * Creates one of three fragments on each call, selected by the id fixed at construction.
 */
package com.yandex.passport.internal.ui.domik.lite;

import java.util.concurrent.Callable;

import com.yandex.passport.internal.ui.domik.litereg.phone.LiteRegPhoneFragment;
import com.yandex.passport.internal.ui.domik.social.phone.SocialRegPhoneFragment;

public final class LitePhoneFragmentFactory implements Callable {
    public final int id;

    public LitePhoneFragmentFactory(int i) {
        this.id = i;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Ids 0 and 1 pick the first two fragments. Every other id, including negatives, yields
        // SocialRegPhoneFragment.
        switch (this.id) {
            case 0:
                return new SendMagicLinkFragment();
            case 1:
                return new LiteRegPhoneFragment();
            default:
                return new SocialRegPhoneFragment();
        }
    }
}
