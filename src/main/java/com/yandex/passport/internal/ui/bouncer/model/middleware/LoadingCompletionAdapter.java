/*
 * Exposes a shared flow supplied by its creator as the channel of a LoadingListener; getChannel
 * always returns that same flow object, so emitters and collectors share it.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware;

import com.yandex.passport.internal.ui.bouncer.loading.LoadingListener;
import kotlinx.coroutines.flow.MutableSharedFlow;

public final class LoadingCompletionAdapter implements LoadingListener {
    public final MutableSharedFlow channel;

    public LoadingCompletionAdapter(MutableSharedFlow channel) {
        this.channel = channel;
    }

    @Override
    public final MutableSharedFlow getChannel() {
        return this.channel;
    }
}
