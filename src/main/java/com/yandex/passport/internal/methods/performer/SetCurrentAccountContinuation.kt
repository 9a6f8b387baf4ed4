package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.methods.ApiMethod.SetCurrentAccountMethod

// Sets the account as current, then hands its uid on; a failure of either step ends up in the result.
internal suspend fun SetCurrentAccountPerformer.setCurrentAccountContinuation(params: SetCurrentAccountMethod): Result<*> {
    val uid = params.uidArgument.value

    // The handler runs only after the account was set; mapCatching turns its getOrThrow failure
    // into the returned failure.
    return setCurrentAccount(uid).mapCatching {
        accountHandler.handle(uid).getOrThrow()
    }
}
