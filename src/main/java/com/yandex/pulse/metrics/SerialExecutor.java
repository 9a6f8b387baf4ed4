/*
 * Serializes tasks over a delegate executor: each task is wrapped so that finishing it starts the
 * next queued one, and activeTask holds the running wrapper. The queue and activeTask are both
 * guarded by locking the tasks deque.
 */
package com.yandex.pulse.metrics;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

// Runs the submitted tasks one after another on the delegate executor.
public final class SerialExecutor implements Executor {

    public final Executor delegate;
    public Runnable activeTask;
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();

    public SerialExecutor(final Executor executor) {
        delegate = executor;
    }

    @Override
    public final void execute(final Runnable task) {
        synchronized (tasks) {
            // The finally block starts the next task even when this one throws, so one failure
            // does not stall the queue.
            tasks.offer(() -> {
                try {
                    task.run();
                } finally {
                    scheduleNext();
                }
            });
            // When a task is already active, its wrapper will pick up this one, so only an idle
            // executor starts the chain here.
            if (activeTask == null) {
                scheduleNext();
            }
        }
    }

    public final void scheduleNext() {
        synchronized (tasks) {
            if ((activeTask = tasks.poll()) != null) {
                delegate.execute(activeTask);
            }
        }
    }
}
