package com.yandex.passport.internal.ui.domik.chooselogin;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.yandex.passport.internal.ui.domik.lite.LiteMessageSentFragment;
import com.yandex.passport.internal.ui.social.gimap.GimapFragment;

import java.util.concurrent.Callable;

public final class ChooseLoginFactory implements Callable {
    public final int type;

    public ChooseLoginFactory(int i) {
        this.type = i;
    }

    /**
     * Type 0 gives ChooseLoginFragment and 1 gives LiteMessageSentFragment. Any other value gives
     * a GimapFragment whose arguments are an empty bundle, never null.
     */
    @Override
    public final Object call() {
        int i = this.type;
        if (i == 0) {
            return new ChooseLoginFragment();
        }
        if (i != 1) {
            Fragment fragment = new GimapFragment();
            fragment.setArguments(new Bundle());
            return fragment;
        }
        return new LiteMessageSentFragment();
    }
}
