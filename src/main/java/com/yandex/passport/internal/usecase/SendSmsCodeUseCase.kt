/*
 * Sends an SMS confirmation code by copying caller parameters into SmsCodeSendingRequest.Params,
 * adding the application's package name as the client token id, and returning the request's Result
 * unchanged. The io dispatcher is handed to the UseCase base class.
 */
package com.yandex.passport.internal.usecase

import javax.inject.Inject
import com.yandex.passport.common.common.ApplicationDetailsBinder
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.entities.ConfirmMethod
import com.yandex.passport.internal.network.backend.requests.SmsCodeSendingRequest
import com.yandex.passport.internal.network.response.ApiResponse
import logging.LogLevel
import logging.Logger
import domain.UseCase

class SendSmsCodeUseCase @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    private val smsCodeSendingRequest: SmsCodeSendingRequest,
    private val applicationDetailsProvider: ApplicationDetailsBinder
) : UseCase<SendSmsCodeUseCase.Params, ApiResponse>(coroutineDispatchers.io) {
    /**
     * phoneNumber and country may be null and pass through as is; confirmMethod defaults to
     * BY_SMS, while authBySms has no default and must be given.
     */
    data class Params(
        val environment: Environment,
        val trackId: String,
        val phoneNumber: String?,
        val language: String,
        val country: String?,
        val confirmMethod: ConfirmMethod = ConfirmMethod.BY_SMS,
        val authBySms: Boolean
    )

    override suspend fun run(params: Params): Result<ApiResponse> {
        /**
         * The isEnabled check skips building the debug log call when logging is off.
         */
        if (Logger.controller.isEnabled()) {
            Logger.log(LogLevel.DEBUG, null, "execute")
        }
        val environment = params.environment
        /**
         * The client token id comes from the binder's package name, not from the caller's params.
         */
        val clientTokenId = applicationDetailsProvider.packageName
        val confirmMethod = params.confirmMethod
        val authBySms = params.authBySms
        val trackId = params.trackId
        val phone = params.phoneNumber
        val language = params.language
        val country = params.country
        /**
         * Arguments are positional, so trackId, phone, language and country, which are all String
         * types, would compile even if swapped; keep this order aligned with
         * SmsCodeSendingRequest.Params.
         */
        val requestParams =
            SmsCodeSendingRequest.Params(environment, trackId, phone, language, country, clientTokenId, confirmMethod, authBySms)
        return smsCodeSendingRequest.execute(requestParams)
    }
}
