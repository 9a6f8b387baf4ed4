package com.yandex.passport.sloth.dependencies

import com.yandex.passport.common.account.AccountEnvironment
import com.yandex.passport.common.account.AccountUid
import com.yandex.passport.common.url.Url
import com.yandex.passport.sloth.data.SlothScreen

import java.util.Locale

/**
 * Every lookup delivers its Url wrapped in Result; the methods differ
 * only in whether account, path, flags or locale select the target.
 */
interface UrlProvider {
  suspend fun getAuthCodeUrl(url: String, accountUid: AccountUid): Result<Url>

  suspend fun getUserMenuUrl(environment: AccountEnvironment, path: String): Result<Url>

  suspend fun getAuthQrUrl(url: String, accountUid: AccountUid): Result<Url>

  suspend fun getAuthSdkUrl(sdk: SlothScreen.AuthSdk): Result<Url>

  suspend fun getAuthorizationUrl(accountUid: AccountUid, locale: Locale, url: String): Result<Url>
}
