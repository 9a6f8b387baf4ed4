/*
 * On every creation the activity builds its UI parts: the slot layout, one wish source, the slabs
 * and the renderer. These wrap a store that lives in the view model and so survives recreation.
 * Two coroutines in lifecycleScope join them: one renders the store's states, the other hands the
 * UI's wishes to the store. Only a first creation asks the store to load accounts. Results from
 * the native login come back through onActivityResult as store actions.
 */
package com.yandex.passport.internal.ui.bouncer

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.os.BundleCompat
import androidx.lifecycle.lifecycleScope
import com.yandex.passport.R
import com.yandex.passport.api.PassportTheme
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.properties.ProgressProperties
import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.internal.report.reporters.AccountsRetrievingReporter
import com.yandex.passport.internal.ui.ActivityOrientationController
import com.yandex.passport.internal.ui.AuthErrorMapper
import com.yandex.passport.internal.ui.BaseActivity
import com.yandex.passport.internal.ui.bouncer.error.ErrorSlab
import com.yandex.passport.internal.ui.bouncer.error.WrongAccountSlab
import com.yandex.passport.internal.ui.bouncer.fallback.FallbackSlab
import com.yandex.passport.internal.ui.bouncer.loading.LoadingUi
import com.yandex.passport.internal.ui.bouncer.loading.LoadingWithBackgroundSlab
import com.yandex.passport.internal.ui.bouncer.loading.UiLoadingBinder
import com.yandex.passport.internal.ui.bouncer.loading.WaitConnectionSlab
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.roundabout.AccountDeleteDialog
import com.yandex.passport.internal.ui.bouncer.roundabout.RoundaboutSlab
import com.yandex.passport.internal.ui.bouncer.sloth.SlothComponent
import com.yandex.passport.internal.ui.bouncer.sloth.SlothDependencies
import com.yandex.passport.internal.ui.bouncer.sloth.SlothWishHandler
import com.yandex.passport.internal.ui.common.web.ErrorViewController
import com.yandex.passport.internal.ui.common.web.WebUrlChecker
import com.yandex.passport.internal.ui.common.web.WebViewLayout
import com.yandex.passport.internal.ui.common.web.WebViewPresenter
import com.yandex.passport.internal.ui.sloth.SlothStringRepository
import com.yandex.passport.internal.ui.sloth.SlothThemeResource
import com.yandex.passport.internal.ui.sloth.SlothUiDependenciesFactory
import kotlinx.coroutines.launch

/**
 * The bouncer: the SDK's login screen host (RouterActivity's target unless the web login is forced). It holds the
 * login properties from the extras and the store loop of [BouncerViewModel]; the renderer
 * (BouncerRenderer with its slabs) shows each state of the store, and the UI's wishes go back to it.
 */
internal class BouncerActivity : BaseActivity() {

    /**
     * Kept across configuration changes, so the login store and the time tracker outlive each
     * activity instance.
     */
    val viewModel: BouncerViewModel by viewModels()

    lateinit var loginProperties: LoginProperties

    lateinit var dependencies: BouncerDependencies2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras are read as an empty bundle instead of throwing.
        val extras = intent.extras ?: Bundle()
        loginProperties = LoginProperties.from(extras)
        // Without progress properties under KEY_PROGRESS, a default ProgressProperties is used.
        val progressProperties = BundleCompat.getParcelable(extras, KEY_PROGRESS, ProgressProperties::class.java)
            ?: ProgressProperties()
        // timeTracker comes from the view model, and the renderer gets the same object back
        // through dependencies.timeTracker.
        dependencies = BouncerDependencies2(
            activity = this,
            timeTracker = viewModel.timeTracker,
            properties = loginProperties,
            passportProperties = PassportDi.getPassportProcessGlobalComponent().properties,
            progressProperties = progressProperties,
        )
        val global = PassportDi.getPassportProcessGlobalComponent()
        // The store belongs to the view model, so a recreated activity binds new UI to the same
        // store.
        val model = viewModel.loginModelComponent.model
        val ui = BouncerActivityUi(this)
        // The content view is the slot's FrameLayout; the renderer swaps slab views inside it.
        setContentView(ui.root)
        // One wish source per activity instance is shared by the loading binder, the sloth wish
        // handler, the roundabout, error and wrong-account slabs, the renderer and
        // BindStateCollector. Wishes emitted while nothing collects them are dropped.
        val wishSource = BouncerWishSource()
        // Only PassportTheme.DARK picks the dark style; every other theme value gets the light
        // one.
        val slothSettings = SlothDependencies(
            progressProperties,
            SlothThemeResource(
                if (loginProperties.theme == PassportTheme.DARK) R.style.Passport_Theme_Dark else R.style.Passport_Theme_Light
            ),
            global.properties,
        )
        // The same loading binder also backs LoadingWithBackgroundSlab below.
        val loadingSlab = UiLoadingBinder(LoadingUi(this, loginProperties, progressProperties, global.properties), wishSource)
        // A recreated bouncer's native login is still open: its state is not opened again.
        val fallbackSlab = FallbackSlab(this).apply { if (savedInstanceState != null) shown = model.state.value.uiState }
        val webUi = WebViewLayout(this, progressProperties)
        val webViewSlab = WebViewPresenter(
            webUi,
            this,
            ErrorViewController(webUi),
            global.eventReporter,
            WebUrlChecker(),
            ActivityOrientationController(this),
        )
        // The web presenter is set up with onCreate(null) and follows this activity's lifecycle
        // before the renderer receives it.
        webViewSlab.onCreate(null)
        webViewSlab.follow(lifecycle)
        // Account deletion from the roundabout dialog skips the wish source: the dialog emits
        // DeleteAccount for the chosen uid straight into the store's actions.
        val renderer = BouncerRenderer(
            activity = this,
            slothSlabProvider = SlothComponent(
                SlothUiDependenciesFactory(this, SlothStringRepository(AuthErrorMapper())),
                slothSettings,
                SlothWishHandler(this, wishSource),
                loginProperties,
                global.properties,
            ),
            ui = ui,
            wishSource = wishSource,
            roundaboutSlab = RoundaboutSlab(
                this,
                wishSource,
                AccountDeleteDialog(this) { model.actions.tryEmit(BouncerAction.DeleteAccount(it.uid)) },
            ),
            loadingSlab = loadingSlab,
            loadingWithBackgroundSlab = LoadingWithBackgroundSlab(loadingSlab),
            errorSlab = ErrorSlab(this, wishSource),
            fallbackSlab = fallbackSlab,
            webViewSlab = webViewSlab,
            wrongAccountSlab = WrongAccountSlab(this, wishSource),
            waitConnectionSlab = WaitConnectionSlab(this),
            reporter = AccountsRetrievingReporter(global.reportDispatcher, global.reportingFeature, global.accountsRetriever),
            timeTracker = dependencies.timeTracker,
        )
        // Collectors are started only after the renderer and wish source exist, and lifecycleScope
        // cancels both when the activity is destroyed.
        lifecycleScope.launch { BindRenderCollector(model, renderer)() }
        // Runs the collector that joins the store with this instance's wish source.
        lifecycleScope.launch { BindStateCollector(model, wishSource)() }
        // A recreated activity finds its store where it was.
        if (savedInstanceState == null) {
            // Only a first creation starts loading; a recreated activity leaves the store where it
            // was.
            model.actions.tryEmit(BouncerAction.LoadAccounts(loginProperties))
        }
    }

    /** The native login (FallbackSlab) answers here; the store decides what its answer means. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super runs for every result; only the native login's request code is turned into a store
        // action.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FallbackSlab.REQUEST_CODE_DOMIK) {
            // The result code and data are forwarded unchanged, so the store sees cancels as well
            // as successes.
            viewModel.loginModelComponent.model.actions.tryEmit(BouncerAction.ProcessFallbackResult(resultCode, data))
        }
    }

    companion object {
        /**
         * The extras key that onCreate reads the ProgressProperties from.
         */
        const val KEY_PROGRESS = "passport-progress-properties"

        /** The bouncer fills the screen when the SDK's properties ask for it. */
        fun isFullscreen(properties: Properties, loginProperties: LoginProperties): Boolean =
            properties.isFullscreen

        /** The bouncer's loading uses the circular progress except in full screen. */
        fun progressStyle(passportProperties: Properties, loginProperties: LoginProperties): Boolean =
            !isFullscreen(passportProperties, loginProperties)
    }
}
