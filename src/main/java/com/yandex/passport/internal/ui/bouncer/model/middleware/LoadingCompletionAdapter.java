package com.yandex.passport.internal.ui.bouncer.model.middleware;

import com.yandex.passport.internal.ui.bouncer.loading.LoadingListener;

/**
 * Exposes the channel given at construction to loading listeners.
 */
public final class LoadingCompletionAdapter implements LoadingListener {
    public final U4.m_2<Boolean> channel;

    public LoadingCompletionAdapter(U4.s_2 channel) {
        this.channel = channel;
    }

    @Override
    public final U4.m_2 getChannel() {
        // Returns the same channel object passed to the constructor.
        return this.channel;
    }
}
