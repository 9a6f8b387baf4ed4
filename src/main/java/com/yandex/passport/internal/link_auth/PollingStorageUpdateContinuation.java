package com.yandex.passport.internal.link_auth;

import A4.e_2;
import A4.i_2;
import B1.j_2;
import H4.p_2;
import t4.w_2;
import y4.d_2;

import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

@e_2(
        c = "com.yandex.passport.internal.link_auth.PollingStorage$update$2",
        f = "PollingStorage.kt",
        l = { },
        m = "invokeSuspend"
)
public final class PollingStorageUpdateContinuation extends i_2 implements p_2 {

    public final PollingStorage storage;

    public PollingStorageUpdateContinuation(PollingStorage storage, d_2<? super PollingStorageUpdateContinuation> completion) {
        super(2, (d_2) completion);
        this.storage = storage;
    }

    @Override
    public final d_2<w_2> n(Object value, d_2<?> completion) {
        // Each call builds a fresh instance, so no state carries over between invocations.
        return (d_2<w_2>) (d_2) (new PollingStorageUpdateContinuation(this.storage, (d_2) completion));
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((PollingStorageUpdateContinuation) (Object) this.n(value, (d_2) completion)).p(w_2.a);
    }

    // Counts polls within the last day and within the last ten minutes
    @Override
    public final Object p(Object result) {
        j_2.p(result);
        PollingStorage storage = this.storage;
        SharedPreferences preferences = storage.sharedPreferences;
        long firstPollTimestamp = preferences.getLong("link_auth_last_update", 0L);
        // The window is fixed, not sliding. For example, polls at 09:00 and 20:00 give a count of
        // 2, and a poll at 09:01 the next day resets the count to 1 and starts a new window. When
        // no timestamp is stored, the default 0 makes the window look expired.
        if ((System.currentTimeMillis() - firstPollTimestamp) < TimeUnit.DAYS.toMillis(1L)) {
            int previousPollCount = preferences.getInt("link_auth_current_count", 0);
            preferences.edit().putInt("link_auth_current_count", previousPollCount + 1).commit();
        } else {
            // The count restarts at 1 because this poll opens the new window.
            preferences.edit().putInt("link_auth_current_count", 1).commit();
            preferences.edit().putLong("link_auth_last_update", System.currentTimeMillis()).commit();
        }
        preferences = storage.sharedPreferences;
        firstPollTimestamp = preferences.getLong("link_auth_one_time_last_update", 0L);
        // Same scheme with a ten-minute window. Polls at 0, 4 and 9 minutes give a count of 3, and
        // a poll at 11 minutes resets it to 1.
        if ((System.currentTimeMillis() - firstPollTimestamp) < TimeUnit.MINUTES.toMillis(10L)) {
            int previousPollCount = preferences.getInt("link_auth_one_time_count", 0);
            preferences.edit().putInt("link_auth_one_time_count", previousPollCount + 1).commit();
        } else {
            preferences.edit().putLong("link_auth_one_time_last_update", System.currentTimeMillis()).commit();
            preferences.edit().putInt("link_auth_one_time_count", 1).commit();
        }
        return w_2.a;
    }
}
