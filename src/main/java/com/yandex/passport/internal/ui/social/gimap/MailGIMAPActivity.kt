package com.yandex.passport.internal.ui.social.gimap

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yandex.passport.R
import com.yandex.passport.internal.analytics.EventReporter
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.ui.BaseActivity
import com.yandex.passport.internal.ui.base.NavigationAction
import com.yandex.passport.internal.ui.domik.MailGimapResultCallback
import com.yandex.passport.internal.ui.domik.lite.LiteResultConsumer
import java.util.concurrent.Callable

/**
 * Signs in a mail account over IMAP ("GIMAP"): starts with [GimapFragment] for the
 * [loginProperties] of its intent. It finishes with the stored account ([MailGimapResultCallback]
 * kind 1), or, for an address whose provider has its own sign-in, with the login and a
 * [GimapConfiguration] to sign in again with ([LiteResultConsumer] kind 1).
 */
class MailGIMAPActivity : BaseActivity() {

    lateinit var loginProperties: LoginProperties
    lateinit var eventReporter: EventReporter
    lateinit var viewModel: GimapViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        loginProperties = LoginProperties.from(checkNotNull(intent.extras) { "no LoginProperties in the intent" })
        val component = PassportDi.getPassportProcessGlobalComponent()
        eventReporter = component.eventReporter
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                GimapViewModel(loginProperties, component.clientChooser, component.loginController, eventReporter) as T
        }
        viewModel = ViewModelProvider(this, factory)[GimapViewModel::class.java]
        super.onCreate(savedInstanceState)
        setContentView(R.layout.passport_activity_gimap)
        viewModel.accountData.observe(this, MailGimapResultCallback(this, 1))
        viewModel.reloginData.observe(this, LiteResultConsumer(1, this))
        if (savedInstanceState == null) {
            showFragment(NavigationAction(Callable { GimapFragment() }, GimapFragment.TAG, false))
        }
    }

    /** Shows the screen [action] builds, on the back stack if it asks so. */
    fun showFragment(action: NavigationAction) {
        val fragment = action.fragmentFactory?.call() as Fragment? ?: return
        val transaction = supportFragmentManager.beginTransaction().replace(R.id.container, fragment, action.tag)
        if (action.addToBackStack) transaction.addToBackStack(action.tag)
        transaction.commit()
    }
}
