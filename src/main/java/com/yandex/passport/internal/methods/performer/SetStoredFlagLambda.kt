/*
 * Copies the boolean from the set-auto-login-from-credential-manager-disabled method into the
 * legacy account storage flag, with no validation or error mapping.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.provider.LegacyPerformerContext

internal val SetStoredFlagLambda: (LegacyPerformerContext, ApiMethod) -> Unit = { legacyPerformer, method ->
    val value = (method as ApiMethod.SetAutoLoginFromCredentialManagerDisabledMethod).value.value
    legacyPerformer.accountStorage.autoLoginFromCredentialManagerDisabled = value
}
