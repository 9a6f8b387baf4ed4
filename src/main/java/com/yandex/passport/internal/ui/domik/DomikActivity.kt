/*
 * Hosts the login screens in one container and picks the first one from the intent: the
 * phone-number screen of a phone binding, a relogin for a selected account, or the identifier
 * screen. Screens and the router post navigation actions, results, errors and social login
 * requests to the shared CommonViewModel and DomikRouter. onCreate subscribes the activity to each
 * of those streams, so the view model and the DI component must exist before the observers are
 * set. A WebView laid over the screens is driven by WebAmHandler. Back closes that page first,
 * then pops screens, then ends the flow as cancelled.
 */
package com.yandex.passport.internal.ui.domik

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.yandex.passport.api.LoginAction
import com.yandex.passport.internal.ui.social.SocialAuthState
import com.yandex.passport.legacy.lx.Mapper
import com.yandex.passport.internal.ui.social.authenticators.SocialAuthViewModel
import com.yandex.passport.internal.ui.social.factory.DefaultSocialAuthenticatorFactory
import java.util.EnumSet
import kotlinx.coroutines.launch
import com.yandex.passport.R
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.flags.experiments.FrozenExperiments
import com.yandex.passport.internal.properties.BindPhoneProperties
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.ui.bind_phone.phone_number.BindPhoneNumberFragment
import com.yandex.passport.internal.ui.BaseActivity
import com.yandex.passport.internal.ui.base.NavigationAction
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.di.DomikComponent
import com.yandex.passport.internal.ui.domik.di.DomikDiParams
import com.yandex.passport.internal.ui.domik.di.createDomikComponent
import com.yandex.passport.internal.ui.domik.identifier.IdentifierFragment
import com.yandex.passport.internal.ui.domik.relogin.ReloginFragment

/**
 * The login activity: hosts the domik screens (fragments) one above the other. Screens ask the
 * shared [CommonViewModel] for the next screen; the flow's result ([DomikResult]) is handed back to
 * the caller as the activity result ([DomikResultCallback]).
 */
class DomikActivity : BaseActivity() {

    /**
     * Read from the intent extras at the start of onCreate; every later step of onCreate and the
     * social login fallback track use it.
     */
    lateinit var loginProperties: LoginProperties

    lateinit var commonViewModel: CommonViewModel

    lateinit var domikComponent: DomikComponent

    lateinit var statefulReporter: DomikStatefulReporter

    /** Shows the web login (WebAM) page over the screens while it has a url. */
    lateinit var webAmHandler: WebAmHandler

    /**
     * Order matters: the properties and the theme are set before super.onCreate, so that any views
     * or fragments restored there already see them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // An intent without extras fails here with IllegalArgumentException, before anything is
        // shown.
        val extras = requireNotNull(intent.extras) { "no extras" }
        loginProperties = LoginProperties.from(extras)
        // Only when the caller asked for a phone binding are its properties put where the
        // bind-phone screens read them.
        loginProperties.bindPhoneProperties?.let { BindPhoneProperties.current = it }
        setTheme(R.style.Passport_Theme_Light)
        super.onCreate(savedInstanceState)

        // The reporter and the DI component come from the process-wide component. The view model
        // comes from ViewModelProvider, so it outlives a configuration change of this activity.
        val global = PassportDi.getPassportProcessGlobalComponent()
        statefulReporter = global.statefulReporter
        commonViewModel = ViewModelProvider(this)[CommonViewModel::class.java]
        domikComponent = global.createDomikComponent(DomikDiParams(this, loginProperties, commonViewModel, null))

        // The WebView is added after the container, so a FrameLayout draws it above the screens
        // whenever it is made visible.
        val root = FrameLayout(this)
        val container = FrameLayout(this).apply { id = R.id.container }
        val webView = WebView(this).apply { visibility = View.GONE }
        root.addView(container)
        root.addView(webView)
        setContentView(root)
        webAmHandler = WebAmHandler(webView)

        // Missing from the extras counts as coming from the SDK (default true).
        statefulReporter.fromSdk = extras.getBoolean(KEY_FROM_SDK, true)
        lifecycle.addObserver(statefulReporter)

        commonViewModel.showFragmentEvent.observe(this) { action -> show(action) }
        // Each result goes to a DomikResultCallback with request code 0, which owns the handing
        // back to the caller.
        commonViewModel.resultEvents.observe(this) { result -> DomikResultCallback(0, this).onChanged(result) }
        // The flow's errors (AuthRouter.showError, DomikRouter.updateState) show on the screen shown.
        commonViewModel.errors.observe(this) { error -> (supportFragmentManager.findFragmentById(R.id.container) as? BaseDomikFragment<*, *>)?.showError(error) }
        // Social login requests from DomikRouter.startSocialAuth and openSocialAuth come here.
        domikComponent.domikRouter.socialAuthEvent.observe(this) { request -> startSocialAuth(request) }

        // Only on a fresh start: after recreation the fragment manager restores the screens, and
        // showing the first one again would stack a duplicate.
        if (savedInstanceState == null) {
            val selected = extras.getParcelable<MasterAccount>(KEY_SELECTED_ACCOUNT)
            val router = domikComponent.domikRouter
            // For example, a selected account plus bind-phone properties opens the number screen.
            // A selected account alone opens relogin, and no selected account opens the identifier
            // screen.
            val first = if (selected != null && loginProperties.bindPhoneProperties != null) {
                // Binding a phone to the selected account: its number screen, with the account as the flow's result.
                val result = DomikResultImpl(selected, null, LoginAction.EMPTY, null, null, EnumSet.noneOf(DomikFlag::class.java))
                // The prepared result carries no token, an EMPTY login action and no flags; the
                // bind-phone screens finish the flow with it.
                NavigationAction(BindPhoneFragmentCallable(loginProperties, result, false), BindPhoneNumberFragment::class.java.name, false)
            } else if (selected != null) {
                NavigationAction(
                    ReloginFragmentCallable(
                        router,
                        selected.displayLogin,
                        false,
                        selected,
                        false,
                        extras.getBoolean(KEY_ACCOUNT_CHANGE_ALLOWED, true)
                    ),
                    ReloginFragment::class.java.name,
                    false
                )
            } else {
                // None of the three is added to the back stack, so Back on the first screen ends
                // the flow via onBackPressed.
                NavigationAction(IdentifierTrackCallable(router), IdentifierFragment.TAG, false)
            }
            show(first)
        }
    }

    /** Shows the screen [action] builds, or pops the current one. */
    fun show(action: NavigationAction) {
        // A pop action shows nothing itself, but its next action still runs below.
        if (action.isPopBack) {
            supportFragmentManager.popBackStack()
        } else {
            // The previous actions are shown first, each through this same method, so the screens
            // they stack end up under the new one.
            for (previous in action.previousActions) {
                show(previous)
            }
            // When no fragment is built, the method returns here and the action's next is not
            // shown either.
            val fragment = action.createFragment() ?: return
            val transaction = supportFragmentManager.beginTransaction()
            when (action.animation) {
                NavigationAction.Animation.SLIDE -> transaction.setCustomAnimations(
                    R.anim.passport_slide_right_in,
                    R.anim.passport_slide_right_out
                )
                NavigationAction.Animation.DIALOG, NavigationAction.Animation.NONE -> Unit
            }
            transaction.replace(R.id.container, fragment, action.tag)
            if (action.addToBackStack) {
                transaction.addToBackStack(action.tag)
            }
            // Commits even after the state was saved, so a result that arrives while the activity
            // is stopped still changes the screen.
            transaction.commitAllowingStateLoss()
        }
        // A chained action runs after the current one, so for example a pop followed by a new
        // screen replaces the top screen.
        action.next?.let { show(it) }
    }

    /** The social sign-in running (DomikRouter.startSocialAuth), which the browser step's result goes to. */
    private var socialAuthenticator: SocialAuthViewModel<*>? = null

    /**
     * Opens the provider's page of [request] in the browser; the account its redirect signs in ends the flow, a
     * cancelled browser step leaves the screen shown.
     */
    private fun startSocialAuth(request: DomikRouter.SocialAuthRequest) {
        // A request without a configuration starts nothing.
        val configuration = request.configuration ?: return
        // Without a track of its own, a fresh login track of this activity's properties is used.
        val track = request.track ?: AuthTrack.create(loginProperties, null)
        val authenticator = DefaultSocialAuthenticatorFactory(track, track.login, null, configuration, this, false, null)
            .createDefault()
        // Kept so onActivityResult can forward the browser step's answer to it.
        socialAuthenticator = authenticator
        // Collected in lifecycleScope, so the collection stops when the activity is destroyed.
        lifecycleScope.launch {
            authenticator.state.collect { state ->
                when (state) {
                    is SocialAuthState.Configured ->
                        startActivityForResult((state.value as Mapper<Any?, Any?>).map(this@DomikActivity) as Intent, REQUEST_SOCIAL_AUTH)
                    is SocialAuthState.Account -> domikComponent.domikRouter.finish(request.track, DomikResultImpl(state.account,
                        null, LoginAction.EMPTY, null, null, EnumSet.noneOf(DomikFlag::class.java)))
                    else -> Unit
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only answers to request code 101 are forwarded, and only while a social login has been
        // started.
        if (requestCode == REQUEST_SOCIAL_AUTH) socialAuthenticator?.onActivityResult(requestCode, resultCode, data)
    }

    /** Ends the flow without a result (the user left it). */
    fun finishFlow() {
        // The result is set before finish so the caller sees RESULT_CANCELED.
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * The toolbar's up arrow behaves exactly as Back.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // With the web page shown, Back only hides it and leaves the screens as they are.
        if (webAmHandler.isShown) {
            webAmHandler.clear()
            return
        }
        // With no screen on the back stack (the first screen is never added to it), Back ends the
        // flow as cancelled.
        if (supportFragmentManager.backStackEntryCount == 0) {
            finishFlow()
            return
        }
        super.onBackPressed()
    }

    /** Loads the web login page over the screens ([load]) and takes it away ([clear]). */
    class WebAmHandler(private val webView: WebView) {

        /**
         * Shown means the WebView is visible; load and clear are the only code here that changes
         * that.
         */
        val isShown: Boolean get() = webView.visibility == View.VISIBLE

        fun load(url: String) {
            webView.visibility = View.VISIBLE
            webView.loadUrl(url)
        }

        /**
         * Loading a blank page after stopping keeps the old page from flashing when the view is
         * shown again by the next load.
         */
        fun clear() {
            webView.stopLoading()
            webView.loadUrl("about:blank")
            webView.visibility = View.GONE
        }
    }

    companion object {
        const val KEY_MASTER_ACCOUNTS = "master-accounts"
        const val KEY_SELECTED_ACCOUNT = "selected-account"
        const val KEY_ACCOUNT_CHANGE_ALLOWED = "is_account_changing_allowed"
        const val KEY_FROM_SDK = "from-sdk"
        /**
         * The request code of the social login's browser step, matched in onActivityResult.
         */
        private const val REQUEST_SOCIAL_AUTH = 101

        /**
         * Builds the intent onCreate reads back: LoginProperties.from parses what toBundle writes,
         * and the selected account, account-change flag and from-SDK flag use the keys above.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            loginProperties: LoginProperties,
            masterAccounts: List<MasterAccount>,
            selectedAccount: MasterAccount?,
            isAccountChangeAllowed: Boolean,
            fromSdk: Boolean,
            frozenExperiments: FrozenExperiments
        ): Intent = Intent(context, DomikActivity::class.java).apply {
            putExtras(loginProperties.toBundle())
            putParcelableArrayListExtra(KEY_MASTER_ACCOUNTS, ArrayList(masterAccounts))
            putExtra(KEY_SELECTED_ACCOUNT, selectedAccount)
            putExtra(KEY_ACCOUNT_CHANGE_ALLOWED, isAccountChangeAllowed)
            putExtra(KEY_FROM_SDK, fromSdk)
            putExtras(frozenExperiments.toBundle())
        }
    }
}
