package com.yandex.passport.internal.sloth

import com.yandex.passport.common.account.AccountEnvironment
import com.yandex.passport.common.url.Url
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.network.UrlProvider
import com.yandex.passport.sloth.dependencies.SlothBaseUrlProvider
import javax.inject.Inject

/**
 * The web login pages live on the passport frontend of the environment; its address comes from
 * the host's URL settings.
 */
internal class SlothBaseUrlProviderImpl @Inject constructor(
    private val urlProvider: UrlProvider,
) : SlothBaseUrlProvider {
    override fun getBaseUrl(environment: AccountEnvironment): Url =
        Url(urlProvider.getPassportUrl(Environment.from(environment)))
}
