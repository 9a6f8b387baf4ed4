/*
 * Coroutine body that drops the badges cache after it is found corrupted: it removes the
 * last_update stamp and deletes the file. Afterwards the freshness check reports the cache as
 * outdated, and a cached read returns null. Exceptions are swallowed and the caller always gets
 * Unit.
 */
package com.yandex.passport.internal.badges;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/* compiled from: BadgesStorage.kt */
@DebugMetadata(c = "com.yandex.passport.internal.badges.BadgesStorage$notifyBadgesConfigCorrupted$2", f = "BadgesStorage.kt", l = {}, m = "invokeSuspend")
public final class NotifyBadgesConfigCorruptedCoroutine extends SuspendLambda implements Function2 {
    public final BadgesStorage this$0;

    public NotifyBadgesConfigCorruptedCoroutine(BadgesStorage badgesStorage, Continuation<? super NotifyBadgesConfigCorruptedCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = badgesStorage;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((NotifyBadgesConfigCorruptedCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new NotifyBadgesConfigCorruptedCoroutine(this.this$0, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        BadgesStorage badgesStorage = this.this$0;
        try {
            // Removing the stamp first means that even if the deletion fails, the freshness check
            // reads 0 and treats the cache as outdated.
            badgesStorage.getPreferences().edit().remove("last_update").commit();
            // The boolean result of delete is ignored.
            badgesStorage.getBadgesFile().delete();
        } catch (Exception e) {
        }
        return Unit.INSTANCE;
    }
}
