/*
 * Builds master-token request parameters for an account and runs the performer's use case,
 * choosing the client credentials by the kind of credentials passed in.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.PassportAccount
import com.yandex.passport.internal.credentials.Credentials
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.network.backend.requests.GetCodeByMasterTokenRequest
import app.tasks.IllegalEnumValueException

internal suspend fun GetCodeByUidPerformer.getCodeByUidCoroutine(
    params: ApiMethod.GetCodeByUidMethod,
    account: PassportAccount,
    credentials: Credentials,
    preferredEnvironment: Environment
): Result<Any?> {
    val useCase = this.getCodeByUidUseCase
    val methodParams = params.params
    // The environment comes from the requested uid, not from preferredEnvironment, which only
    // feeds the empty-credentials lookup.
    val getCodeParams = GetCodeByMasterTokenRequest.Params(
        methodParams.uid.environment,
        account.uidValue,
        account.masterToken,
        when (credentials) {
            is Credentials.ProvidedCredentials -> credentials.clientCredentials
            Credentials.PlainCredentials -> null
            // Empty credentials fall back to the provider's credentials for preferredEnvironment;
            // any other Credentials subtype throws IllegalEnumValueException.
            Credentials.EmptyCredentials -> clientCredentialsProvider.provide(preferredEnvironment)
            else -> throw IllegalEnumValueException()
        }
    )
    return useCase.execute(getCodeParams)
}
