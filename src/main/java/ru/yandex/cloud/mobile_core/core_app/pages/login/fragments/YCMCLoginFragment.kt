package ru.yandex.cloud.mobile_core.core_app.pages.login.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ui.clicklisteners.FragmentNavClickListener
import app.ui.clicklisteners.RouterClickListener
import com.yandex.passport.api.PassportTheme
import com.yandex.passport.api.StandardPassportEnvironment
import com.yandex.passport.api.LoginResult
import com.yandex.passport.internal.entities.PassportFilter
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.Environment
import com.yandex.passport.api.PassportUiApi
import io.appmetrica.analytics.AppMetricaYandex
import io.appmetrica.analytics.UserInfo
import locator.AppProviders
import ru.yandex.cloud.mobile_core.core_app.R
import ru.yandex.cloud.mobile_core.core_app.components.YCMCButton
import ru.yandex.cloud.mobile_core.core_app.pages.login.YCMCLoginActivity
import app.passport.AuthProvider
import app.passport.PassportProvider

/**
 * Start page of the login; on first resume it starts the flow asked for by the activity's type.
 */
class YCMCLoginFragment : Fragment() {

    /** Passport provider, Yandex API singleton */
    private val passportProvider: PassportProvider = AppProviders.passportProvider

    /** Auth provider, used to read the last account uid */
    private val authProvider: AuthProvider = AppProviders.authProvider

    /** Native passport log-in api */
    var passportUiApi: PassportUiApi? = null

    /** Whether the auth type requested by the activity still has to be handled */
    private var firstLaunch = true

    /** View cache */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Makes the logged-in account current, reports it to AppMetrica and finishes the login as type
     * 1.
     */
    private suspend fun handleAccountLogin(result: LoginResult.Success) {

        passportProvider.setCurrentAccount(result.uid)

        // Track uid <-> appmetrica identifier
        result.uid.toString().let { uid ->
            AppMetricaYandex.setUserInfo(if (!uid.isBlank()) {
                UserInfo(uid)
            } else {
                null
            })
        }

        (activity as YCMCLoginActivity).completeLogin(1)
    }

    /** Set cta callbacks and start the requested auth flow */
    override fun onResume() {
        super.onResume()

        (activity as YCMCLoginActivity).setFallbackEnabled(true)

        (findCachedViewById(R.id.ycmc_cta_browser_login) as YCMCButton).setOnClickListener(FragmentNavClickListener(this))
        (findCachedViewById(R.id.ycmc_text_cta_passport_access) as TextView).setOnClickListener(RouterClickListener(0, requireActivity()))

        // Runs once per fragment instance, so returning to this page does not restart the flow.
        if (firstLaunch) {
            firstLaunch = false

            // Type 0 starts nothing; the user picks a flow from the buttons.
            when ((activity as YCMCLoginActivity).type) {

                /**
                 * Native
                 */
                1 -> loginWithLastAccount()

                /**
                 * OAUTH
                 */
                2 -> findNavController().navigate(R.id.navigation_auth_federation_login, null)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // passportUiApi is set only here, so loginWithLastAccount needs the view created first;
        // onResume runs after onCreateView.
        // Without the SDK's login screens (see BaseApiImpl.createUiApi) the page still offers its
        // other choices.
        passportUiApi = runCatching { passportProvider.passportApi.createUiApi(this, lifecycleScope) }.getOrNull()

        // Handle successful passport logins
        lifecycleScope.launchWhenStarted {
            // launchWhenStarted pauses collection below STARTED; results other than Success are
            // ignored.
            passportUiApi?.loginResults?.collect {
                if (it is LoginResult.Success) handleAccountLogin(it)
            }
        }

        return inflater.inflate(R.layout.ycmc_fragment_login, container, false)
    }

    /**
     * Clear cached views
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    /**
     * Starts the passport login, preselecting the last account if one is stored
     */
    fun loginWithLastAccount() {
        val savedUid = authProvider.preferences.getLong(authProvider.uidKey, 0L)
        // A stored 0 counts as no account, so none is preselected.
        val uid = if (savedUid == 0L) null else savedUid
        val environment = StandardPassportEnvironment.PRODUCTION

        passportUiApi?.launchLogin {
            setTheme(PassportTheme.FOLLOW_SYSTEM)
            val filter = PassportFilter.Builder()
            filter.setPrimaryEnvironment(Environment.from(environment.value))
            setFilter(filter.build())
            if (uid != null) {
                // The uid is paired with the same environment as the account filter.
                selectAccount(Uid.of(Environment.from(environment.value), uid))
            }
        }
    }

    /** View getter */
    fun findCachedViewById(id: Int): View? {
        var found = viewCache[id]
        if (found == null) {
            found = view?.findViewById(id)
            if (found != null) {
                viewCache[id] = found
            }
        }
        return found
    }
}
