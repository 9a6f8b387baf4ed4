package com.yandex.passport.internal.ui.sloth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.yandex.passport.R
import com.yandex.passport.api.LoginAction
import com.yandex.passport.api.LoginResult
import com.yandex.passport.api.toActivityResult
import com.yandex.passport.common.properties.SlothFlags
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.properties.ProgressProperties
import com.yandex.passport.internal.sloth.SlothUtils
import com.yandex.passport.internal.sloth.performers.PerformerProvider
import com.yandex.passport.internal.ui.BaseActivity
import com.yandex.passport.internal.ui.bouncer.model.sloth.SlothSessionFactory
import com.yandex.passport.internal.ui.bouncer.sloth.SlothDependencies
import com.yandex.passport.internal.ui.domik.DomikFlag
import com.yandex.passport.internal.ui.domik.DomikResultImpl
import com.yandex.passport.sloth.SlothCancelledResult
import com.yandex.passport.sloth.SlothClosedResult
import com.yandex.passport.sloth.SlothCrashResult
import com.yandex.passport.sloth.SlothLoginResult
import com.yandex.passport.sloth.SlothResult
import com.yandex.passport.sloth.SlothSession
import com.yandex.passport.sloth.data.SlothParams
import com.yandex.passport.sloth.data.SlothRegistrationType
import com.yandex.passport.sloth.data.SlothScreen
import com.yandex.passport.sloth.dependencies.Properties
import com.yandex.passport.sloth.ui.SlothUiData
import com.yandex.passport.sloth.ui.WishData
import com.yandex.passport.sloth.ui.dependencies.WishHandler
import kotlinx.coroutines.launch
import logging.LogLevel
import logging.Logger
import util.finishWithResult
import java.util.EnumSet

/**
 * A sloth (web) screen on its own, outside the bouncer's slab: here the web login a login forces
 * (opened by the router). The page comes from the passport frontend of the login's environment
 * and its commands are answered by the login's performers. When the page reports a login, the
 * session its pages started (their cookie) is traded for the account, which is stored; the result
 * goes back to the caller as the native login's (a domik result); if the account can't be had, the
 * caller gets the failure.
 */
internal class StandaloneSlothActivity : BaseActivity() {

    lateinit var loginProperties: LoginProperties

    lateinit var session: SlothSession

    private lateinit var sessions: SlothSessionFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Passport_Theme_Light)
        super.onCreate(savedInstanceState)
        loginProperties = LoginProperties.from(requireNotNull(intent.extras) { "no extras" })
        val global = PassportDi.getPassportProcessGlobalComponent()
        val properties = Properties(global.properties.origin, SlothRegistrationType.Portal)
        val turbo = loginProperties.turbo
        // The screen as ShowMansionMiddlewareFlow picks it: turbo, registration, relogin, else login.
        val screen = when {
            turbo != null -> SlothScreen.Turbo(turbo.phoneNumber, turbo.email, turbo.firstName, turbo.lastName, properties)
            loginProperties.isRegistrationOnlyRequired -> SlothScreen.Registration(properties, canGoBack = false)
            loginProperties.selectedUid != null ->
                SlothScreen.Relogin(loginProperties.loginHint, loginProperties.selectedUid!!, editable = true, properties)
            else -> SlothScreen.Login(loginProperties.loginHint, properties, canGoBack = false)
        }
        val params = SlothParams(
            screen,
            SlothUtils.environment(loginProperties.filter.primaryEnvironment),
            null,
            SlothFlags(),
        )
        val slab = SlothUiDependenciesFactory(this, PerformerProvider().get() as SlothStringRepository).create(
            WishHandler { wish -> if (wish == WishData.BACK) cancel() },
            SlothDependencies(ProgressProperties(), SlothThemeResource(R.style.Passport_Theme_Light), global.properties),
        )
        setContentView(slab.root)
        global.webAuthNClient.setActivity(this)

        sessions = SlothSessionFactory(
            { global.slothDependenciesFactory.create() }, global.slothLoginCommandFactory, global.authByCookieUseCase
        )
        session = sessions.create(params)
        session.start(lifecycleScope.coroutineContext)
        slab.bind(SlothUiData(session.interactor))
        lifecycleScope.launch {
            session.state.results.collect { onResult(it) }
        }
    }

    private suspend fun onResult(result: SlothResult) {
        when (result) {
            is SlothLoginResult -> finishLogin(result)
            SlothCancelledResult, SlothClosedResult, SlothCrashResult -> cancel()
            else -> Unit
        }
    }

    /** The account of the web session: its cookie on the page's host, traded for a master token. */
    private suspend fun finishLogin(result: SlothLoginResult) {
        val account = sessions.account(result).getOrElse {
            if (Logger.isEnabled()) Logger.log(LogLevel.ERROR, null, "Web login not finished", it)
            finishWithResult(LoginResult.Error(it).toActivityResult())
            return
        }
        // Answered as the native login answers (a domik result), so its callers read it the same way;
        // the web page names no sign-in action the SDK knows.
        val domikResult = DomikResultImpl(
            account, null, LoginAction.EMPTY, null, result.additionalActionResponse, EnumSet.noneOf(DomikFlag::class.java)
        )
        setResult(RESULT_OK, Intent().putExtras(domikResult.toBundle()))
        finish()
    }

    private fun cancel() {
        setResult(RESULT_CANCELED)
        finish()
    }

    companion object {
        fun createIntent(context: Context, loginProperties: LoginProperties): Intent =
            Intent(context, StandaloneSlothActivity::class.java).putExtras(loginProperties.toBundle())
    }
}
