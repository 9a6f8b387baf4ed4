/*
 * Suspending lookups by login or by phone complete with Unit, and the registration check completes
 * with a Boolean.
 */
package com.yandex.passport.internal.network.backend;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface AccountLookupBackend {
    Object lookupLogin(String str, Continuation<? super Unit> continuation);

    Object lookupPhone(String str, Continuation<? super Unit> continuation);

    Object isRegistered(String str, Continuation<? super Boolean> continuation);
}
