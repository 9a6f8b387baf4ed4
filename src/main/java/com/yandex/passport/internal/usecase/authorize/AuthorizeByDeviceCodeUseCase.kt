/*
 * Supplies the device-code step of an authorization flow: the class extends AuthorizeUseCase,
 * passing its dispatchers, location-id check and account-fetch use cases up to that base, and
 * overrides only getMasterToken. That override turns the caller's Params into a
 * GetMasterTokenByDeviceCodeRequest and returns the request's Result as it is.
 */
package com.yandex.passport.internal.usecase.authorize

import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.network.backend.requests.token.GetMasterTokenByDeviceCodeRequest
import com.yandex.passport.internal.usecase.CheckLocationIdUseCase
import com.yandex.passport.internal.usecase.FetchAndSaveMasterAccountUseCase
import javax.inject.Inject

internal class AuthorizeByDeviceCodeUseCase @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    checkLocationIdUseCase: CheckLocationIdUseCase,
    fetchMasterAccountUseCase: FetchAndSaveMasterAccountUseCase,
    private val getMasterTokenByDeviceCodeRequest: GetMasterTokenByDeviceCodeRequest,
) : AuthorizeUseCase<AuthorizeByDeviceCodeUseCase.Params>(
    coroutineDispatchers = coroutineDispatchers,
    checkLocationIdUseCase = checkLocationIdUseCase,
    fetchMasterAccountUseCase = fetchMasterAccountUseCase
) {

    /**
     * Only environment and deviceCode reach the request; socialCode, locationId and
     * analyticsFromValue are not read here.
     */
    override suspend fun getMasterToken(
        params: Params
    ): Result<MasterToken> {
        return getMasterTokenByDeviceCodeRequest.execute(
            GetMasterTokenByDeviceCodeRequest.Params(params.environment, params.deviceCode)
        )
    }

    /**
     * socialCode defaults to 0, so a caller needs only an environment and a device code to build
     * these params.
     */
    data class Params(
        override val environment: Environment,
        val deviceCode: String,
        override val socialCode: Int = 0,
    ) : AuthorizeUseCase.Params {

        /**
         * Declared in the class body, so locationId and analyticsFromValue are the same for every
         * instance and take no part in equals, hashCode or copy.
         */
        override val locationId: Long = 0
        override val analyticsFromValue: AnalyticsFromValue = AnalyticsFromValue.DEVICE_CODE
    }
}
