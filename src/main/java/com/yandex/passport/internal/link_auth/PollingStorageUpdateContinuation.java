/*
 * Coroutine body that records one more link-auth poll in shared preferences, keeping two windowed
 * counters: one per day and one per ten minutes. Each counter goes up by one while its window is
 * open. Once the window has passed, the counter is reset to 1 and a new window start is stored.
 * create copies the storage reference into a fresh instance, and invoke runs that instance's
 * invokeSuspend, so each call does a single update.
 */
package com.yandex.passport.internal.link_auth;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

@DebugMetadata(
        c = "com.yandex.passport.internal.link_auth.PollingStorage$update$2",
        f = "PollingStorage.kt",
        l = { },
        m = "invokeSuspend"
)
public final class PollingStorageUpdateContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    public final PollingConfig storage;

    public PollingStorageUpdateContinuation(PollingConfig storage, Continuation<? super PollingStorageUpdateContinuation> completion) {
        super(2, (Continuation) completion);
        this.storage = storage;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) (new PollingStorageUpdateContinuation(this.storage, (Continuation) completion));
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((PollingStorageUpdateContinuation) (Object) this.create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    // Counts polls within the last day and within the last ten minutes
    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before any preference is read or
        // written.
        ResultKt.throwOnFailure(result);
        PollingConfig storage = this.storage;
        SharedPreferences preferences = storage.sharedPreferences;
        long firstPollTimestamp = preferences.getLong("link_auth_last_update", 0L);
        // A missing timestamp reads as 0, so the very first poll takes the else branch and opens a
        // window. Example: a window opened 5 hours ago with count 3 becomes count 4, while one
        // opened 25 hours ago is reset to count 1 with the timestamp set to now.
        if ((System.currentTimeMillis() - firstPollTimestamp) < TimeUnit.DAYS.toMillis(1L)) {
            int previousPollCount = preferences.getInt("link_auth_current_count", 0);
            preferences.edit().putInt("link_auth_current_count", previousPollCount + 1).commit();
        } else {
            preferences.edit().putInt("link_auth_current_count", 1).commit();
            // The window start is written only on reset, so it marks the first poll of the window,
            // not the latest one; commit writes synchronously.
            preferences.edit().putLong("link_auth_last_update", System.currentTimeMillis()).commit();
        }
        preferences = storage.sharedPreferences;
        firstPollTimestamp = preferences.getLong("link_auth_one_time_last_update", 0L);
        // Same pattern with a ten-minute window. A poll 4 minutes after the window start adds one,
        // and a poll 11 minutes after it starts a new window at 1.
        if ((System.currentTimeMillis() - firstPollTimestamp) < TimeUnit.MINUTES.toMillis(10L)) {
            int previousPollCount = preferences.getInt("link_auth_one_time_count", 0);
            preferences.edit().putInt("link_auth_one_time_count", previousPollCount + 1).commit();
        } else {
            preferences.edit().putLong("link_auth_one_time_last_update", System.currentTimeMillis()).commit();
            preferences.edit().putInt("link_auth_one_time_count", 1).commit();
        }
        return Unit.INSTANCE;
    }
}
