package com.yandex.passport.internal.ui.bouncer.model.sloth

import android.net.Uri
import android.webkit.CookieManager
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.entities.Cookie
import com.yandex.passport.internal.sloth.SlothUtils
import com.yandex.passport.internal.usecase.authorize.AuthByCookieUseCase
import com.yandex.passport.sloth.SlothLoginResult
import com.yandex.passport.sloth.SlothSession
import com.yandex.passport.sloth.SlothSessionBuilder
import com.yandex.passport.sloth.data.SlothParams
import com.yandex.passport.sloth.dependencies.CommandFactory
import com.yandex.passport.sloth.dependencies.SlothSessionDependencies

/**
 * The bouncer's web login sessions: each one built over the host's dependencies and the login's
 * page commands; [account] gives the account a session's page logged in to.
 */
internal class SlothSessionFactory(
    private val dependencies: () -> SlothSessionDependencies,
    private val commandFactory: CommandFactory?,
    private val authByCookieUseCase: AuthByCookieUseCase,
) {
    private var lastDependencies: SlothSessionDependencies? = null

    fun create(params: SlothParams): SlothSession = SlothSessionBuilder().apply {
        this.params = params
        dependencies = this@SlothSessionFactory.dependencies().also { lastDependencies = it }
        commandFactory = this@SlothSessionFactory.commandFactory
    }.build().createSession()

    /**
     * The account of a page's login: the web session's cookie on the page's host, traded for a
     * master token and stored; a failure of the trade is returned.
     */
    suspend fun account(result: SlothLoginResult): Result<MasterAccount> {
        val environment = SlothUtils.environmentOf(result.uid.accountEnvironment)
        val url = checkNotNull(lastDependencies) { "no session" }.baseUrlProvider.getBaseUrl(result.uid.accountEnvironment).value
        val cookie = Cookie(environment, CookieManager.getInstance().getCookie(url), Uri.parse(url).host)
        return authByCookieUseCase.execute(AuthByCookieUseCase.Params(cookie, AnalyticsFromValue.LOGIN_BY_COOKIE, null, locationId = 0L))
    }
}
