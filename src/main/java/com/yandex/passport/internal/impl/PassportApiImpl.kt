/*
 * Implements PassportApi by forwarding each suspend account call and createUiApi directly to
 * baseApiImpl, adding no logic of its own. Results, suspension and any thrown exceptions come
 * straight from baseApiImpl, so behaviour changes belong there rather than here.
 */
package com.yandex.passport.internal.impl

import androidx.fragment.app.Fragment
import com.yandex.passport.api.AccountUid
import com.yandex.passport.api.PassportApi
import com.yandex.passport.api.PassportUiApi
import com.yandex.passport.internal.autologin.AutoLoginController
import com.yandex.passport.internal.properties.AuthProperties
import kotlinx.coroutines.CoroutineScope

class PassportApiImpl(@JvmField val baseApiImpl: BaseApiImpl) : PassportApi {

    init {
        lazy { AutoLoginController(this, baseApiImpl.config) }
        lazy { PassportIntentFactory(BaseImpl()) }
    }

    override suspend fun getAccount(uid: AccountUid) =
        baseApiImpl.getAccount(uid)

    override suspend fun getCurrentAccount() = baseApiImpl.getCurrentAccount()

    override suspend fun setCurrentAccount(uid: AccountUid) = baseApiImpl.setCurrentAccount(uid)

    /**
     * The configure lambda is handed over without being applied. Building the AuthProperties from
     * it is left to baseApiImpl.
     */
    override suspend fun getAuthorizationUrl(configure: AuthProperties.Builder.() -> Unit) =
        baseApiImpl.getAuthorizationUrl(configure)

    /**
     * Fragment and scope are passed on unchanged. No UI API is cached here, so each call returns
     * whatever baseApiImpl creates.
     */
    override fun createUiApi(fragment: Fragment, scope: CoroutineScope): PassportUiApi =
        baseApiImpl.createUiApi(fragment, scope)
}
