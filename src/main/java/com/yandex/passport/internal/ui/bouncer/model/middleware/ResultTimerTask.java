/*
 * Signals a timer expiry by emitting true into a shared flow when the Timer runs this task.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware;

import java.util.TimerTask;
import kotlinx.coroutines.flow.MutableSharedFlow;

public final class ResultTimerTask extends TimerTask {
    public final MutableSharedFlow<Boolean> channel;

    public ResultTimerTask(MutableSharedFlow<Boolean> mutableStateFlow) {
        this.channel = mutableStateFlow;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        // tryEmit never suspends, which matters because run is called on the Timer's own thread,
        // outside any coroutine; its boolean result is not used.
        channel.tryEmit(Boolean.TRUE);
    }
}
