package com.yandex.passport.internal.ui.bouncer.model.middleware;

import java.util.TimerTask;

/**
 * Fires once on the Timer thread and signals that the wait has ended.
 */
public final class ResultTimerTask extends TimerTask {
    public final U4.m_2 channel;

    public ResultTimerTask(U4.s_2 mutableStateFlow) {
        this.channel = mutableStateFlow;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        // Sends TRUE whenever the task runs.
        channel.i(Boolean.TRUE);
    }
}
