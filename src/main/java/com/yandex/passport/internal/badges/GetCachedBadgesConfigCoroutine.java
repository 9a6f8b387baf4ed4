/*
 * Coroutine body that reads the cached badges configuration back from the storage's file as UTF-8
 * text. Any read failure, including a missing file, is reported as CacheReadFailed with the
 * throwable and its message and turned into null. Callers therefore receive either the text or
 * null, never an exception from the read. The file's age is not checked here;
 * IsBadgesConfigUpToDateCoroutine does that against last_update.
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
@DebugMetadata(c = "com.yandex.passport.internal.badges.BadgesStorage$getCachedBadgesConfig$2", f = "BadgesStorage.kt", l = {}, m = "invokeSuspend")
public final class GetCachedBadgesConfigCoroutine extends SuspendLambda implements Function2 {
    public final BadgesStorage this$0;

    public GetCachedBadgesConfigCoroutine(BadgesStorage badgesStorage, Continuation<? super GetCachedBadgesConfigCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = badgesStorage;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((GetCachedBadgesConfigCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new GetCachedBadgesConfigCoroutine(this.this$0, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Typed Object because it ends up as either the file text or null.
        Object config;
        ResultKt.throwOnFailure(obj);
        BadgesStorage badgesStorage = this.this$0;
        try {
            // The whole file is read into one string in memory.
            config = FilesKt.readText(badgesStorage.getBadgesFile(), Charsets.UTF_8);
        } catch (Exception e) {
            badgesStorage.getBadgesReporter().reportWithParams(BadgesEvents.CacheReadFailed.INSTANCE, new ThrowableReportParam(e), new ThrowableMessageReportParam(e));
            // null stands for no usable cache, so callers must handle it rather than expect text.
            config = null;
        }
        return config;
    }
}
