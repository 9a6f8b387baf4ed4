package com.yandex.passport.sloth.dependencies

import com.yandex.passport.common.account.AccountEnvironment
import com.yandex.passport.common.url.Url

/**
 * Корневой адрес веб-страниц авторизации для окружения (берётся из настроек хоста)
 */
interface SlothBaseUrlProvider {
    fun getBaseUrl(environment: AccountEnvironment): Url
}
