/*
 * Creates a new fragment picked by type: 0 gives a CaptchaFragment and any other value gives a
 * SocialChooseLoginFragment. CaptchaFragment.newInstance passes 0.
 */
package com.yandex.passport.internal.ui.domik.captcha;

import com.yandex.passport.internal.ui.domik.social.chooselogin.SocialChooseLoginFragment;

import java.util.concurrent.Callable;

public final class CaptchaFragmentFactory implements Callable {
    public final int type;

    public CaptchaFragmentFactory(int i) {
        this.type = i;
    }

    @Override
    public final Object call() {
        int i = this.type;
        if (i == 0) {
            return new CaptchaFragment();
        }
        return new SocialChooseLoginFragment();
    }
}
