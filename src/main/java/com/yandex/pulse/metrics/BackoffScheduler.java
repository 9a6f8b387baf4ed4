package com.yandex.pulse.metrics;

import com.yandex.pulse.utils.RunnableScheduler;

import java.util.concurrent.TimeUnit;

public final class BackoffScheduler extends RunnableScheduler {
    public BackoffScheduler(final Runnable runnable) {
        super(runnable);
    }

    // Without a reset, schedules with the current delay and grows it by 10% up to the maximum;
    // with a reset, restores the delay and schedules with the minimum delay.
    public final void adjustDelay(final boolean abReset) {
        // The delay grows by 10% per call, truncated toward zero: 15000 → 16500 → 18150 ms, up to
        // 600000.
        long iDelay;

        if(!abReset) {
            // The current delay is used before it grows, so the first call after a reset waits 15
            // s, not 16.5 s.
            scheduleDelayed(mCurrentDelayMs);
            iDelay = (long) (mCurrentDelayMs * 1.1);
            // A negative result means the long overflowed; it and anything above the maximum are
            // clamped.
            if (iDelay < 0L || iDelay > maxDelayMs) {
                iDelay = maxDelayMs;
            }

            mCurrentDelayMs = iDelay;
        } else {
            // After a reset this schedule fires after 3 s, and the next non-reset call waits 15 s.
            mCurrentDelayMs = resetDelayMs;
            scheduleDelayed(minDelayMs);
        }
    }

    public long mCurrentDelayMs = defaultDelayMs;

    public static final long defaultDelayMs = TimeUnit.SECONDS.toMillis(15L); // 15 seconds
    public static final long maxDelayMs = TimeUnit.MINUTES.toMillis(10L); // 600000 milliseconds == 10 minutes
    /**
     * The backoff starts from this value only after a reset; the field itself starts at the default delay.
     */
    public static final long minDelayMs = TimeUnit.SECONDS.toMillis(3L); // 3 seconds
    public static final long resetDelayMs = TimeUnit.SECONDS.toMillis(15L); // 15 seconds
}
