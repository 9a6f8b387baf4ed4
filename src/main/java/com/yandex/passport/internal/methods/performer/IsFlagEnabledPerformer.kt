/*
 * Reads whether auto-login is disabled for the request's uid from the legacy context's account
 * storage and returns that flag.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.provider.LegacyPerformerContext

internal object IsFlagEnabledPerformer : (LegacyPerformerContext, ApiMethod) -> Boolean {
    override fun invoke(legacyPerformer: LegacyPerformerContext, method: ApiMethod): Boolean {
        val uid = (method as ApiMethod.IsAutoLoginDisabledMethod).uid.value
        return legacyPerformer.accountStorage.forUid(uid).isAutoLoginDisabled
    }
}
