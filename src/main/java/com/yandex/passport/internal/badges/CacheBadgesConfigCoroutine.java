/*
 * Coroutine body that saves a badges configuration string to the storage's file as UTF-8, then
 * stamps the save time in preferences under last_update. The stamp and the CacheUpdated report
 * follow the file write, so a failed write never refreshes the timestamp. Any exception from these
 * steps is reported as CacheWriteFailed with the throwable and its message, then swallowed, so the
 * caller always receives Unit.
 */
package com.yandex.passport.internal.badges;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import com.yandex.passport.internal.report.BadgesEvents;
import com.yandex.passport.internal.report.ThrowableMessageReportParam;
import com.yandex.passport.internal.report.ThrowableReportParam;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/* compiled from: BadgesStorage.kt */
@DebugMetadata(c = "com.yandex.passport.internal.badges.BadgesStorage$cacheBadgesConfig$2", f = "BadgesStorage.kt", l = {}, m = "invokeSuspend")
public final class CacheBadgesConfigCoroutine extends SuspendLambda implements Function2 {
    public final BadgesStorage this$0;
    // Configuration text to store; it replaces the whole file content.
    public final String $config;

    public CacheBadgesConfigCoroutine(BadgesStorage badgesStorage, String str, Continuation<? super CacheBadgesConfigCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = badgesStorage;
        this.$config = str;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((CacheBadgesConfigCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new CacheBadgesConfigCoroutine(this.this$0, this.$config, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        BadgesStorage badgesStorage = this.this$0;
        String str = this.$config;
        try {
            // If this throws, the timestamp and success report below are skipped.
            FilesKt.writeText(badgesStorage.getBadgesFile(), str, Charsets.UTF_8);
            // commit writes synchronously, so the stamp is stored before the success event;
            // IsBadgesConfigUpToDateCoroutine measures cache age from this key.
            badgesStorage.getPreferences().edit().putLong("last_update", badgesStorage.getTimeProvider().currentTimeMillis()).commit();
            badgesStorage.getBadgesReporter().report(BadgesEvents.CacheUpdated.INSTANCE);
        } catch (Exception e) {
            // Any failure from the write, the stamp or the success report lands here; nothing is
            // rethrown.
            badgesStorage.getBadgesReporter().reportWithParams(BadgesEvents.CacheWriteFailed.INSTANCE, new ThrowableReportParam(e), new ThrowableMessageReportParam(e));
        }
        return Unit.INSTANCE;
    }
}
