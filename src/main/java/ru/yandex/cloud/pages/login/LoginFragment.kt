/*
 * Shows the first login screen. On activity creation it collapses the toolbar and wires the main
 * and SSO buttons. On its first run only, it acts on LoginActivity's auth type by starting
 * Passport login or navigating to the federation form. startPassportLogin builds login properties,
 * adds a stored nonzero uid and starts RouterActivity for a result. onActivityResult reads the
 * returned uid and hands control to LoginActivity.handleAuthType with PASSPORT. passportApi is
 * assigned in onCreateView, so both methods depend on the view having been created first.
 */
package ru.yandex.cloud.pages.login

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.yandex.passport.api.b_2
import com.yandex.passport.api.f_2
import com.yandex.passport.api.m_2
import com.yandex.passport.internal.o
import com.yandex.passport.internal.o0
import com.yandex.passport.internal.r0
import com.yandex.passport.internal.ui.router.RouterActivity
import com.yandex.passport.internal.v
import com.yandex.passport.internal.x
import mobile.cloud.app.auth.AuthType
import mobile.cloud.app.ui.login.MainLoginClickListener
import mobile.cloud.app.ui.login.SsoLoginClickListener
import ru.yandex.cloud.CloudApplication
import ru.yandex.cloud.R
import ru.yandex.cloud.components.YCButton

class LoginFragment : Fragment() {
    /**
     * onActivityResult handles only results carrying this code and ignores any other.
     */
    val requestCode: Int = 1
    val loginProperties: m_2
    lateinit var passportApi: f_2

    /**
     * loginProperties is built once per fragment instance and reused on every Passport login.
     */
    init {
        val filterBuilder = o.a()
        filterBuilder.h(b_2.a)
        this.loginProperties = filterBuilder.g()
    }

    /**
     * Cleared on the first onActivityCreated, so a recreated view does not trigger the requested
     * login a second time.
     */
    var shouldAutoLogin = true

    fun startPassportLogin() {
        val visualPropertiesBuilder = r0.a()

        val cloudApp = CloudApplication.instance().authStorage()
        // The lookup defaults to 0 when nothing is stored, and takeIf turns 0 into null. So a
        // missing uid and a stored 0 are both treated as absent.
        val uid = cloudApp.preferences.getLong(cloudApp.uidKey, 0L).takeIf { it != 0L }

        val loginPropertiesBuilder = v.a()
        loginPropertiesBuilder.j(loginProperties)
        loginPropertiesBuilder.s(com.yandex.passport.api.v.FOLLOW_SYSTEM)

        val visualProperties = visualPropertiesBuilder.g() as r0
        // The builder's o field gets a new r0 built from eleven values read off the built visual
        // properties.
        loginPropertiesBuilder.o = r0(
            visualProperties.i(),
            visualProperties.e(),
            visualProperties.b(),
            visualProperties.k(),
            visualProperties.c(),
            visualProperties.a(),
            visualProperties.m(),
            visualProperties.l(),
            visualProperties.f(),
            visualProperties.d(),
            visualProperties.n()
        )
        // This runs only for a nonzero stored uid, for example 42, and a stored 0 skips it.
        uid?.let { loginPropertiesBuilder.h(o0.Companion.a(it)) }

        val api = passportApi
        val context = requireContext()
        val builtLoginProperties = loginPropertiesBuilder.g()
        val passportImpl = api as com.yandex.passport.internal.impl.b_2
        passportImpl.c()
        val intent: Intent
        // If building the intent throws a RuntimeException, it is reported through reportError and
        // then rethrown, so the caller still sees the failure.
        try {
            intent = RouterActivity.E(context, v.s(builtLoginProperties))
        } catch (e: RuntimeException) {
            passportImpl.b_4.reportError(com.yandex.passport.internal.analytics.b_2.a_4.a_4, e)
            throw e
        }
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Result of the Passport login screen
        if (requestCode == this.requestCode) {
            // The current account is read before the result is applied, so its uid can be compared
            // with the returned one.
            val currentAccount = (passportApi as com.yandex.passport.internal.impl.b_2).a()
            val oldUid = if (currentAccount == null) {
                null
            } else {
                (currentAccount as com.yandex.passport.internal.impl.a).a_4
            }

            // A null result intent ends handling without calling handleAuthType, leaving the user
            // on this screen.
            if (data == null) {
                return
            }

            val loginResult = x.a(data.extras)
            val newUid = loginResult.a

            if (oldUid !== newUid) {
                (passportApi as com.yandex.passport.internal.impl.b_2).b(newUid)
            }

            (activity as LoginActivity).handleAuthType(AuthType.PASSPORT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val cloudApp = CloudApplication.instance()
        // Assigned here, before onActivityCreated can call startPassportLogin.
        passportApi = cloudApp.passportApi()

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val loginActivity = activity as LoginActivity
        loginActivity.setToolbarCollapsed(true)

        val mainLoginButton: YCButton = requireView().findViewById(R.id.mainLoginBtn)
        mainLoginButton.setOnClickListener(MainLoginClickListener(this))

        val ssoLoginButton: TextView = requireView().findViewById(R.id.ssoLoginBtn)
        ssoLoginButton.setOnClickListener(SsoLoginClickListener(this))

        if (shouldAutoLogin) {
            shouldAutoLogin = false
            when ((activity as LoginActivity).authType) {
                AuthType.PASSPORT -> startPassportLogin()
                AuthType.SSO -> {
                    // SSO goes straight to the federation auth form through the navigation action,
                    // with no arguments.
                    androidx.core.app.e_2.v(this).d(
                        R.id.action_view_main_fragment_to_federation_auth_form_fragment,
                        null
                    )
                }

                else -> {
                    // No auth type was requested, wait for the user
                }
            }
        }
    }
}
