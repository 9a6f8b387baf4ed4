/*
 * Coroutine body that decides whether the cached badges configuration is fresh. It returns true
 * only when the file exists and the last_update stamp in preferences is less than one day old. Any
 * other outcome reports CacheOutdated before returning false, so each stale check leaves exactly
 * one event.
 */
package com.yandex.passport.internal.badges;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import com.yandex.passport.internal.report.BadgesEvents;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/* compiled from: BadgesStorage.kt */
@DebugMetadata(c = "com.yandex.passport.internal.badges.BadgesStorage$isBadgesConfigUpToDate$2", f = "BadgesStorage.kt", l = {}, m = "invokeSuspend")
public final class IsBadgesConfigUpToDateCoroutine extends SuspendLambda implements Function2 {
    public final BadgesStorage this$0;

    public IsBadgesConfigUpToDateCoroutine(BadgesStorage badgesStorage, Continuation<? super IsBadgesConfigUpToDateCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = badgesStorage;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((IsBadgesConfigUpToDateCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new IsBadgesConfigUpToDateCoroutine(this.this$0, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        BadgesStorage badgesStorage = this.this$0;
        boolean z = false;
        if (badgesStorage.getBadgesFile().exists()) {
            // A missing stamp reads as 0, which makes the age equal to the current epoch time, far
            // more than a day.
            long j = badgesStorage.getPreferences().getLong("last_update", 0L);
            // Age in milliseconds; a stamp later than the current time gives a negative value.
            long currentTimeMillis = badgesStorage.getTimeProvider().currentTimeMillis() - j;
            // Fresh means an age in [0, 86400000) ms: a stamp from 23 h ago passes, while one from
            // 25 h ago or one ahead of the clock fails.
            if (currentTimeMillis >= 0 && currentTimeMillis < TimeUnit.DAYS.toMillis(1L)) {
                z = true;
            }
        }
        if (!z) {
            badgesStorage.getBadgesReporter().report(BadgesEvents.CacheOutdated.INSTANCE);
        }
        return Boolean.valueOf(z);
    }
}
