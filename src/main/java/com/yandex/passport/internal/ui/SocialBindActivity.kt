/*
 * Runs the bind in steps across threads. In onCreate a LegacyRx worker checks the account, the
 * browser result comes back through an activity result launcher, and the bind request runs on a
 * worker again. Each step posts its outcome to the UI thread. Every exit goes through setResult
 * and finish, or for a failed bind through the callback adapter.
 */
package com.yandex.passport.internal.ui

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.analytics.EventReporter
import com.yandex.passport.internal.autologin.AutoLoginCallbackAdapter
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.network.BackendParser
import com.yandex.passport.internal.network.client.ClientChooser
import com.yandex.passport.internal.properties.SocialBindProperties
import com.yandex.passport.internal.ui.browser.BrowserLauncher
import com.yandex.passport.legacy.lx.LegacyRx

/**
 * Binds a social network profile to an account ([SocialBindProperties] in the intent): the
 * account is looked up ([TrackCallable] kind 0), the network's sign-in page opens in the browser,
 * and the task id its redirect brings is bound to the account on the backend. RESULT_OK when
 * bound; a failure goes to [AutoLoginCallbackAdapter]'s social-bind branch (reported, cancelled).
 */
class SocialBindActivity : BaseActivity() {

    /**
     * Set in onCreate before any other member reads it. When the extras lack the properties, the
     * screen finishes before it is set.
     */
    lateinit var properties: SocialBindProperties
    lateinit var eventReporter: EventReporter
    lateinit var accountsRetriever: AccountProvider
    private lateinit var clientChooser: ClientChooser

    /** What is bound: the account's uid and the network. */
    val track: SocialBindProperties get() = properties

    /**
     * Registered as a field initializer, before the activity starts, as the activity result API
     * requires. A result for a browser opened before recreation still arrives here.
     */
    private val browserLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onBrowserResult(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bindProperties = intent.extras?.let {
            // The class loader is set first so the properties class can be unmarshalled from the
            // extras.
            it.classLoader = SocialBindProperties::class.java.classLoader
            @Suppress("DEPRECATION")
            it.getParcelable<SocialBindProperties>(SocialBindProperties.KEY)
        }
        if (bindProperties == null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        properties = bindProperties
        val component = PassportDi.getPassportProcessGlobalComponent()
        eventReporter = component.eventReporter
        accountsRetriever = component.accountsRetriever
        clientChooser = component.clientChooser
        // With saved state, the account check and browser launch are not repeated, so recreation
        // does not open the browser twice.
        if (savedInstanceState == null) {
            LegacyRx.executeAsync {
                // The lookup runs off the UI thread, and only its outcome is posted back. A null
                // account cancels before the browser opens.
                val account = TrackCallable(0, this).call() as MasterAccount?
                runOnUiThread { if (account == null) cancel() else openBrowser() }
            }
        }
    }

    private fun openBrowser() {
        // The URL comes from the frontend client of the bind's environment, with the network's
        // provider code and the redirect prefix from BrowserLauncher. The two trailing arguments
        // are left null.
        val url = clientChooser.getFrontendClient(properties.environment).getSocialAuthUrl(
            properties.socialConfiguration.providerCode,
            BrowserLauncher.getRedirectUrlPrefix(this),
            null,
            null,
        )
        browserLauncher.launch(BrowserLauncher.createIntent(this, Uri.parse(url), null, false))
    }

    private fun onBrowserResult(result: ActivityResult) {
        // The task id is the task_id query parameter of the URI in the result data. A non-OK
        // result or a URI without it cancels. For example, RESULT_OK with task_id=abc goes on to
        // bind task abc.
        val taskId = result.data?.data?.getQueryParameter("task_id")
        if (result.resultCode != Activity.RESULT_OK || taskId == null) {
            cancel()
            return
        }
        LegacyRx.executeAsync {
            try {
                // The OK result is set only when bind returns; any exception skips it and goes to
                // the catch.
                bind(taskId)
                runOnUiThread {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            } catch (e: Exception) {
                // The failure goes to AutoLoginCallbackAdapter with kind BIND_SOCIAL_ERROR, on the
                // UI thread.
                runOnUiThread { AutoLoginCallbackAdapter(BIND_SOCIAL_ERROR, this).onResult(e) }
            }
        }
    }

    /** Binds the profile of the sign-in [taskId] to the account, with its master token. */
    private fun bind(taskId: String) {
        // The account is looked up again at bind time rather than kept from onCreate. An account
        // removed in the meantime makes checkNotNull throw, which ends in the failure branch.
        val account = checkNotNull(TrackCallable(0, this).call() as MasterAccount?) { "The account to bind to is gone" }
        val client = clientChooser.getBackendClient(properties.environment)
        client.execute(
            client.requestFactory.createRequest { builder ->
                builder.path("/1/bundle/account/social/bind/")
                // The account's master token goes in the consumer authorization header. The task
                // id and provider code say which sign-in to attach.
                builder.header("Ya-Consumer-Authorization", "OAuth ${account.masterToken.value}")
                builder.bodyParam("task_id", taskId)
                builder.bodyParam("provider", properties.socialConfiguration.providerCode)
            }
        ) { response ->
            val json = BackendParser.parseJson(response)
            // The response is read only for an error. A parsed backend error goes to
            // BackendParser.notifyError; otherwise bind returns normally.
            BackendParser.getError(json)?.let { BackendParser.notifyError(it) }
        }
    }

    private fun cancel() {
        // Shared by the missing-account and browser-failure paths; unlike a failed bind, it passes
        // nothing to the callback adapter.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private companion object {
        /** AutoLoginCallbackAdapter's kind for a failed social bind. */
        const val BIND_SOCIAL_ERROR = 3
    }
}
