/*
 * Starts a background task for a mail account. start posts true to loadingState, wraps a
 * BackgroundTask built from this interaction, kind 2 and the account in a LegacyRx subscription,
 * and keeps that subscription in callbacks.
 */
package com.yandex.passport.internal.interaction;

import app.tasks.BackgroundTask;

import com.yandex.passport.internal.ui.social.gimap.GimapAccount;
import com.yandex.passport.internal.ui.social.gimap.GimapViewModel.GimapListener;
import com.yandex.passport.legacy.lx.LegacyRx;
import com.yandex.passport.legacy.lx.LegacySubscription;

public final class GimapInteraction extends BaseInteraction {

    public final GimapStartListener listener;

    public interface GimapStartListener {}


    public final void start(GimapAccount account) {
        Boolean start = true;
        this.loadingState.postValue(start);

        BackgroundTask runnable = new BackgroundTask(this, 2, account);
        LegacySubscription subscription = LegacyRx.create(runnable);

        this.addCallback(subscription);

    }

    public GimapInteraction(GimapListener listener) {
        this.listener = listener;
    }
}
