/*
 * Stores the request's auto-login-disabled value for its uid in the legacy context's account
 * storage.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.provider.LegacyPerformerContext

internal object SetFlagPerformer : (LegacyPerformerContext, ApiMethod) -> Unit {
    override fun invoke(legacyPerformer: LegacyPerformerContext, method: ApiMethod) {
        // This bare cast smart-casts method for the lines below and throws for any other method
        // type.
        method as ApiMethod.SetAutoLoginDisabledMethod
        val uid = method.uid.value
        val disabled = method.disabled.value
        legacyPerformer.accountStorage.forUid(uid).isAutoLoginDisabled = disabled
    }
}
