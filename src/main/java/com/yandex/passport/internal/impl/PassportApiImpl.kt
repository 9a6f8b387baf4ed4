package com.yandex.passport.internal.impl

import com.yandex.passport.api.AccountUid
import com.yandex.passport.api.PassportApi
import com.yandex.passport.internal.autologin.AutoLoginController

internal class PassportApiImpl(@JvmField val baseApiImpl: BaseApiImpl) : PassportApi {

    init {
        lazy { AutoLoginController(this, baseApiImpl.config) }
        lazy { PassportIntentFactory(baseApiImpl.baseImplLazy.value) }
    }

    /**
     * Suspends until baseApiImpl resolves the account; its result and any exception pass through
     * unchanged.
     */
    override suspend fun getAccount(uid: AccountUid) =
        baseApiImpl.getAccount(uid)
}
