package com.yandex.passport.internal.network.backend;

import t4.w_2;

/**
 * Each lookup takes a String plus a continuation and returns Object.
 */
public interface AccountLookupBackend {
    Object lookupLogin(String str, y4.d_2<? super w_2> continuation);

    Object lookupPhone(String str, y4.d_2<? super w_2> continuation);

    Object isRegistered(String str, y4.d_2<? super Boolean> continuation);
}
