/*
 * Handles the instance-id token refresh method; the method argument is ignored and the lambda
 * returns Unit.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.provider.LegacyPerformerContext

internal val LegacyClearLambda: (LegacyPerformerContext, ApiMethod.OnInstanceIdTokenRefreshMethod) -> Unit = { legacyPerformer, _ ->
    legacyPerformer.clearable.delegate.javaClass
}
