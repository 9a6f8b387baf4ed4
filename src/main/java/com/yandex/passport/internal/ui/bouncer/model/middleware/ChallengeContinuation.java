/*
 * Holds the suspended state of ChallengeStartMiddleware.challenge and restarts that call when it
 * is resumed. invokeSuspend stores the incoming value in result, sets the top bit of label to mark
 * a resumption, and re-enters challenge with this object as its continuation. Whatever challenge
 * returns is passed straight back, including the suspension marker.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import com.yandex.passport.internal.ui.bouncer.model.BouncerWish;

@DebugMetadata(c = "com.yandex.passport.internal.ui.bouncer.model.middleware.ChallengeStartMiddleware", f = "ChallengeStartMiddleware.kt", l = {28, 45}, m = "challenge")
public final class ChallengeContinuation extends ContinuationImpl {
    public BouncerWish.Challenge account;
    public int label;
    public final ChallengeStartMiddleware middleware;
    public Object result;
    public Object state;

    public ChallengeContinuation(ChallengeStartMiddleware challengeStartMiddleware, Continuation<? super ChallengeContinuation> continuation) {
        super((Continuation) continuation);
        this.middleware = challengeStartMiddleware;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The wish argument is passed as null, so anything the resumed call needs must come from
        // this object's fields, such as account and state.
        return ChallengeStartMiddleware.challenge(this.middleware, null, this);
    }
}
