/*
 * Turns an incoming intent into one child screen and hands that screen's result back to the
 * caller. IntentBuilder packs a road-sign name, an external flag and the caller's bundles into an
 * intent aimed at GlobalRouterActivity. On start, the activity gives that intent to
 * GlobalRouterViewModel and collects its routeChannel. Each RouteData goes through
 * RouterResultContract, which maps the road sign to a concrete activity intent. The child's result
 * is then forwarded unchanged by processResult. When the applyRouterStyle flag is set, the
 * activity also forces a night mode, shows its own content view and switches its background while
 * a BouncerActivity pauses and resumes.
 */
package com.yandex.passport.internal.ui.router

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.yandex.passport.R
import com.yandex.passport.api.PassportTheme
import com.yandex.passport.api.BackgroundSource
import com.yandex.passport.internal.flags.FeatureFlags
import com.yandex.passport.internal.links.LinksHandlingActivity
import com.yandex.passport.internal.methods.TurboAppAuthPropertiesMethod
import com.yandex.passport.api.AuthByQrOptions
import com.yandex.passport.internal.properties.AuthProperties2
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.push.NotificationsBuilderActivity
import com.yandex.passport.internal.ui.AccountNotAuthorizedActivity
import com.yandex.passport.internal.ui.AutoLoginActivity
import com.yandex.passport.internal.ui.SocialApplicationBindActivity
import com.yandex.passport.internal.ui.SocialBindActivity
import com.yandex.passport.internal.ui.authsdk.AuthSdkActivity
import com.yandex.passport.internal.ui.autologin.AutoLoginRetryActivity
import com.yandex.passport.internal.ui.bouncer.BouncerActivity
import com.yandex.passport.internal.ui.challenge.changecurrent.SetCurrentAccountActivity
import com.yandex.passport.internal.ui.challenge.delete.DeleteForeverActivity
import com.yandex.passport.internal.ui.challenge.logout.bottomsheet.LogoutBottomSheetActivity
import com.yandex.passport.internal.ui.sloth.menu.UserMenuActivity
import com.yandex.passport.internal.ui.tv.AuthInWebViewActivity
import com.yandex.passport.internal.ui.webview.WebViewActivity
import com.yandex.passport.internal.util.ParcelableLoader
import com.yandex.passport.internal.ui.router.GlobalRouterViewModel.RouteData
import com.yandex.passport.internal.ui.router.GlobalRouterViewModel.EmptyRoute
import extensions.intentOf
import extensions.setBackgroundColorRes
import logging.LogLevel
import logging.Logger
import results.ResultCode
import results.RouterResult
import time.TimeUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * Activity для навигации внутри приложения.
 */
internal class GlobalRouterActivity : AppCompatActivity() {

    /**
     * Obtained through viewModels(), so the same instance survives configuration changes;
     * routeLauncher reads it only through a function reference.
     */
    private val viewModel: GlobalRouterViewModel by viewModels()

    /**
     * Set only by the recreate override; onCreate checks it together with isFinishing and
     * isChangingConfigurations.
     */
    private var isGoingToRecreate = false

    /**
     * Lazy, so the router views are built only on the styled path or when a lifecycle callback
     * first touches the root.
     */
    private val contentHolder by lazy { RouterViewFactory(this) }
    /**
     * Read from the launching intent once; yields null when the intent has no extras.
     */
    private val loginProperties by lazy {
        intent.extras?.let {
            try {
                // The class loader is set before getParcelable so the LoginProperties parcelable
                // can be unmarshalled from the extras.
                it.classLoader = ParcelableLoader::class.java.classLoader
                it.getParcelable<LoginProperties>("passport-login-properties")
                    ?: error("Bundle has no " + LoginProperties::class.java.simpleName)
            } catch (e: Exception) {
                // A missing key raises through error() and lands here as well, so a bad or absent
                // LoginProperties is treated the same as no extras.
                null
            }
        }
    }
    /**
     * Computed once and never changes, so every shouldApplyRouterFlags call in one instance
     * returns the same answer and registration in onCreate pairs with unregistration in onDestroy.
     */
    private val isFlagEnabled: Boolean by lazy {
        loginProperties?.visualProperties?.applyRouterStyle ?: false
    }

    /**
     * Registered in a field initializer, before the activity is started, as
     * registerForActivityResult requires; every child result ends in processResult.
     */
    private val routeLauncher: ActivityResultLauncher<RouteData> =
        registerForActivityResult(RouterResultContract(this::viewModel)) {
            processResult(it)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (Logger.controller.isEnabled) {
            Logger.log(LogLevel.DEBUG, null, "Global Route with $intent")
        }

        // The night mode is set before super.onCreate so that the delegate already uses it when
        // the activity is created.
        if (shouldApplyRouterFlags()) {
            val currentTheme = loginProperties?.theme ?: PassportTheme.FOLLOW_SYSTEM
            val newNightMode = when (currentTheme) {
                PassportTheme.LIGHT -> MODE_NIGHT_NO
                PassportTheme.DARK -> MODE_NIGHT_YES
                // Any other PassportTheme value falls through to MODE_NIGHT_NO; for example, a
                // null theme becomes FOLLOW_SYSTEM and so MODE_NIGHT_FOLLOW_SYSTEM.
                PassportTheme.FOLLOW_SYSTEM -> MODE_NIGHT_FOLLOW_SYSTEM
                else -> MODE_NIGHT_NO
            }
            // The mode is assigned only when it differs, since each change of localNightMode can
            // make the delegate reapply its configuration.
            if (newNightMode != delegate.localNightMode) {
                if (Logger.controller.isEnabled) {
                    Logger.log(LogLevel.DEBUG, null, "Setting theme to $currentTheme with nightMode=$newNightMode, was ${delegate.localNightMode}")
                }
                delegate.localNightMode = newNightMode
            }
        }
        super.onCreate(savedInstanceState)

        if (shouldApplyRouterFlags()) {
            // If this instance is already going away, it neither shows content nor starts routing;
            // a delayed recreate is queued instead.
            if (isFinishing || isChangingConfigurations || isGoingToRecreate) {
                if (Logger.controller.isEnabled) {
                    Logger.log(LogLevel.DEBUG, null, "Should recreate activity: isFinishing=$isFinishing isChangingConfigurations=$isChangingConfigurations isGoingToRecreate=$isGoingToRecreate")
                }
                lifecycleScope.launch {
                    // On a millisecond duration, toMillis returns the value from
                    // TimeUtils.millisOf unchanged, so the delay is that value.
                    delay(TimeUnit.MILLISECONDS.toMillis(TimeUtils.millisOf(0, 0, 0, 50)))
                    // Skips the recreate if the lifecycle scope was cancelled during the delay,
                    // which happens when the activity is destroyed.
                    if (isActive) {
                        if (Logger.controller.isEnabled) {
                            Logger.log(LogLevel.DEBUG, null, "Manually recreating activity")
                        }
                        recreate()
                    }
                }
                return
            } else {
                setContentView(contentHolder.root)
            }
        }
        // The collector is launched before wire. lifecycleScope runs on the immediate main
        // dispatcher, so this coroutine reaches collect before wire starts.
        lifecycleScope.launch {
            viewModel.routeChannel.collect { event ->
                when (event) {
                    // An empty route ends the flow without setting a result, so the caller gets
                    // the default canceled result.
                    EmptyRoute -> {
                        if (Logger.controller.isEnabled) Logger.log(LogLevel.ERROR, null, "Global Route was cancelled")
                        finish()
                    }

                    is RouteData -> {
                        // Starts the child screen through RouterResultContract; its result comes
                        // back to processResult.
                        routeLauncher.launch(event)
                    }

                    else -> {
                    }
                }
            }
        }

        lifecycleScope.launch {
            // Hands the raw launching intent to the view model, which decides what to emit on
            // routeChannel.
            viewModel.wire(intent)
        }
        if (shouldApplyRouterFlags()) {
            // Registered on the Application so this activity hears about BouncerActivity pausing
            // and resuming.
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        }
    }

    /**
     * Changes only the router's own root view. Only BouncerActivity events matter, and only on the
     * styled path; all other callbacks are empty.
     */
    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
        override fun onActivityDestroyed(activity: Activity) {}
        // When the bouncer pauses, the router's root gets a background so the area behind the
        // departing screen is not blank.
        override fun onActivityPaused(activity: Activity) {
            val routerActivity = this@GlobalRouterActivity
            val isBouncerActivity = activity is BouncerActivity
            if (isBouncerActivity && shouldApplyRouterFlags()) {
                val backgroundProperties =
                    routerActivity.loginProperties?.visualProperties?.routerAppearance?.background
                // A Custom source supplies a drawable resource; any other source, including null,
                // uses the passport_roundabout_background color.
                val hasCustomBackground = backgroundProperties is BackgroundSource.Custom
                if (hasCustomBackground) {
                    val resId = (backgroundProperties as BackgroundSource.Custom).backgroundResId
                    routerActivity.contentHolder.root.setBackgroundResource(resId)
                } else {
                    routerActivity.contentHolder.root.setBackgroundColorRes(R.color.passport_roundabout_background)
                }
                if (Logger.controller.isEnabled) {
                    Logger.log(LogLevel.DEBUG, null, "Set background for GlobalRouterActivity. BackgroundProperties is $backgroundProperties")
                }
            }
        }

        override fun onActivityResumed(activity: Activity) {
            val routerActivity = this@GlobalRouterActivity
            val isBouncerActivity = activity is BouncerActivity
            if (isBouncerActivity && shouldApplyRouterFlags()) {
                // While the bouncer is in front, the router root is made transparent again,
                // undoing what onActivityPaused set.
                routerActivity.contentHolder.root.setBackgroundColor(Color.TRANSPARENT)
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}

    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same stable flag as registration, so the callback registered in onCreate is
        // removed here.
        if (shouldApplyRouterFlags()) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        }
    }

    override fun recreate() {
        if (Logger.controller.isEnabled) {
            Logger.log(LogLevel.DEBUG, null, "isGoingToRecreate = true")
        }
        // Set before super.recreate so the flag is already true if onCreate on this instance
        // checks it.
        isGoingToRecreate = true
        super.recreate()
    }

    /**
     * The single switch for theme forcing, the content view, the recreate path and the background
     * callbacks.
     */
    fun shouldApplyRouterFlags(): Boolean {
        return isFlagEnabled
    }

    /**
     * The child's result code and data are passed on unchanged to this activity's caller before it
     * finishes.
     */
    private fun processResult(result: RouterResult) {
        // ResultCode holds the raw integer from parseResult, so any custom child code reaches the
        // caller unchanged.
        val code = result.resultCode.value
        setResult(code, result.intent)
        finish()
    }

    /**
     * Takes a provider instead of the view model itself because the contract is built in a field
     * initializer, before viewModels() may be used.
     */
    class RouterResultContract(
        private val viewModelProvider: () -> GlobalRouterViewModel
    ) : ActivityResultContract<RouteData, RouterResult>() {

        override fun createIntent(context: Context, input: RouteData): Intent {
            // The diary recorder is read from the view model's globalComponent at launch time, not
            // when the contract is built.
            val diaryRecorder = viewModelProvider().globalComponent.diaryRecorder
            val bundle = input.bundle

            // Recording runs in the recorder's own coroutine scope, so building the intent does
            // not wait for it.
            if (diaryRecorder.flagRepository.get(FeatureFlags.dearDiary)) {
                val eventName = input.correction
                diaryRecorder.coroutineScope.launch {
                    diaryRecorder.recordRoute(eventName, input.roadSign, bundle)
                }
            }

            // The view model carries the road sign as its position counted from 1.
            return when (RoadSign.values()[input.roadSign - 1]) {
                // Each branch builds an empty explicit intent for its screen; the route bundle is
                // attached afterwards through replaceExtras.
                RoadSign.LOGIN -> intentOf(context, RouterActivity::class.java, bundleOf())

                RoadSign.AUTOLOGIN -> intentOf(context, AutoLoginActivity::class.java, bundleOf())

                RoadSign.SOCIAL_BIND -> intentOf(context, SocialBindActivity::class.java, bundleOf())

                RoadSign.SOCIAL_APPLICATION_BIND -> intentOf(context, SocialApplicationBindActivity::class.java, bundleOf())

                RoadSign.ACCOUNT_NOT_AUTHORIZED -> intentOf(context, AccountNotAuthorizedActivity::class.java, bundleOf())

                RoadSign.AUTHORIZATION_BY_QR -> intentOf(context, AuthInWebViewActivity::class.java, bundleOf())

                RoadSign.TURBO_APP_AUTH -> intentOf(context, AuthSdkActivity::class.java, bundleOf())

                // This route needs a URI under the key "URI"; without it, error() throws
                // IllegalStateException while the intent is being built.
                RoadSign.CONFIRM_QR_AUTHORIZATION -> {
                    val requiredParcelable: Uri =
                        bundle.getParcelable("URI") ?: error("can't get required parcelable URI")
                    Intent(
                        Intent.ACTION_VIEW,
                        requiredParcelable
                    ).apply {
                        // The explicit component sends this VIEW intent to LinksHandlingActivity
                        // instead of letting the system resolve the URI.
                        component = ComponentName(context, LinksHandlingActivity::class.java)
                    }
                }

                RoadSign.LOGOUT -> intentOf(context, LogoutBottomSheetActivity::class.java, bundleOf())

                RoadSign.SET_CURRENT_ACCOUNT -> intentOf(context, SetCurrentAccountActivity::class.java, bundleOf())

                RoadSign.WEB_VIEW -> intentOf(context, WebViewActivity::class.java, bundleOf())

                RoadSign.AUTOLOGIN_RETRY -> intentOf(context, AutoLoginRetryActivity::class.java, bundleOf())

                RoadSign.NOTIFICATION_BUILDER -> intentOf(context, NotificationsBuilderActivity::class.java, bundleOf())

                RoadSign.SHOW_USER_MENU -> intentOf(context, UserMenuActivity::class.java, bundleOf())

                RoadSign.DELETE_ACCOUNT -> intentOf(context, DeleteForeverActivity::class.java, bundleOf())
            }.apply {
                // Replaces all extras with the route bundle, so every child gets exactly what the
                // view model put into RouteData.
                replaceExtras(bundle)
            }
        }

        /**
         * The raw code is kept (OK, CANCELED or any other), so processResult can pass it back
         * exactly.
         */
        override fun parseResult(
            resultCode: Int,
            intent: Intent?
        ): RouterResult {
            // Wrapping happens for every code, so parseResult never maps or drops a result.
            val resultCodeLocal = ResultCode(resultCode)
            return RouterResult(
                resultCode = resultCodeLocal,
                intent = intent
            )
        }
    }

    /**
     * Builds entry intents for GlobalRouterActivity; createIntent sets the common extras and the
     * other builders layer their own on top.
     */
    object IntentBuilder {

        /**
         * Создает интент, запускающий экран авторизации.
         *
         * @param context any context.
         * @param loginProperties логин-свойства для авторизации.
         * @param forceInternal если true, в EXTERNAL_EXTRA записывается false.
         * @param correction значение для CORRECTION_EXTRA.
         * @param action значение для passport_action.
         * @return интент для запуска.
         */
        @JvmStatic
        fun createLoginIntent(context: Context, loginProperties: LoginProperties?, forceInternal: Boolean, correction: String?, action: String?): Intent {
            // The action is placed in its own bundle even when null; createIntent merges it after
            // the login-properties bundle.
            val bundleCreator = bundleOf("passport_action" to action)
            return createIntent(context, RoadSign.LOGIN, loginProperties?.toBundle(), bundleCreator)
                .apply {
                    // Overrides the true that createIntent stores, so forceInternal=true gives
                    // EXTERNAL_EXTRA=false and false leaves it true.
                    putExtra("EXTERNAL_EXTRA", !forceInternal)
                    putExtra("CORRECTION_EXTRA", correction)
                }
        }

        // Биты mask: 4 — forceInternal = true, 8 — без correction.
        fun createLoginIntentWithDefaults(context: Context, loginProperties: LoginProperties?, correction: String?, mask: Int): Intent {
            // Mask 12 gives forceInternal=true and drops the correction; mask 8 keeps external
            // mode but drops it; mask 0 keeps both defaults. The action is always null.
            return createLoginIntent(context, loginProperties, mask and 4 != 0, if (mask and 8 != 0) null else correction, null)
        }

        /**
         * Intent, запускающий экран авторизации по qr-коду.
         */
        @JvmStatic
        fun createAuthByQrIntent(context: Context, properties: AuthByQrOptions, forceInternal: Boolean): Intent {
            // The QR options travel under "auth_by_qr_properties", which the QR route's child
            // reads after replaceExtras.
            val bundleCreator = bundleOf("auth_by_qr_properties" to properties)
            return createIntent(context, RoadSign.AUTHORIZATION_BY_QR, bundleCreator)
                .apply {
                    putExtra("EXTERNAL_EXTRA", !forceInternal)
                }
        }

        /**
         * Intent, запускающий turbo-авторизацию.
         */
        fun createTurboAppAuthIntent(context: Context, properties: AuthProperties2): Intent {
            // Uses a new Bundle keyed by TurboAppAuthPropertiesMethod, so the key matches the one
            // the method object defines.
            val localBundle = Bundle()

            localBundle.putParcelable(TurboAppAuthPropertiesMethod.INSTANCE.key, properties)

            return createIntent(
                context,
                RoadSign.TURBO_APP_AUTH,
                localBundle
            ).apply {
                // The client id and theme are also stored as separate extras. EXTERNAL_EXTRA keeps
                // the true that createIntent sets.
                putExtra("com.yandex.auth.CLIENT_ID", properties.clientId)
                putExtra("com.yandex.passport.THEME", properties.theme)
            }
        }

        /**
         * Создает интент для запуска GlobalRouterActivity по заданному road sign.
         *
         * @param context any context.
         * @param roadSign знаковый путь для роутинга.
         * @param parcelablesGroup бандлы, добавляемые в extras интента.
         * @return интент для запуска.
         */
        fun createIntent(
            context: Context,
            roadSign: RoadSign,
            vararg parcelablesGroup: Bundle?
        ): Intent {
            // Each road sign maps to a string equal to its own constant name, and the when covers
            // every RoadSign constant.
            val roadSignName = when (roadSign) {
                RoadSign.AUTOLOGIN -> {
                    "AUTOLOGIN"
                }

                RoadSign.LOGIN -> {
                    "LOGIN"
                }

                RoadSign.SOCIAL_BIND -> {
                    "SOCIAL_BIND"
                }

                RoadSign.SOCIAL_APPLICATION_BIND -> {
                    "SOCIAL_APPLICATION_BIND"
                }

                RoadSign.ACCOUNT_NOT_AUTHORIZED -> {
                    "ACCOUNT_NOT_AUTHORIZED"
                }

                RoadSign.AUTHORIZATION_BY_QR -> {
                    "AUTHORIZATION_BY_QR"
                }

                RoadSign.CONFIRM_QR_AUTHORIZATION -> {
                    "CONFIRM_QR_AUTHORIZATION"
                }

                RoadSign.LOGOUT -> {
                    "LOGOUT"
                }

                RoadSign.SET_CURRENT_ACCOUNT -> {
                    "SET_CURRENT_ACCOUNT"
                }

                RoadSign.WEB_VIEW -> {
                    "WEB_VIEW"
                }

                RoadSign.AUTOLOGIN_RETRY -> {
                    "AUTOLOGIN_RETRY"
                }

                RoadSign.NOTIFICATION_BUILDER -> {
                    "NOTIFICATION_BUILDER"
                }

                RoadSign.SHOW_USER_MENU -> {
                    "SHOW_USER_MENU"
                }

                RoadSign.DELETE_ACCOUNT -> {
                    "DELETE_ACCOUNT"
                }

                RoadSign.TURBO_APP_AUTH -> {
                    "TURBO_APP_AUTH"
                }
            }
            val bundle = Bundle()
            bundle.putString("ROAD_SIGN_EXTRA", roadSignName)
            // Every router intent starts as external; builders that need internal mode override
            // this after createIntent returns.
            bundle.putBoolean("EXTERNAL_EXTRA", true)
            // Bundles are merged in argument order with null skipped, so a later bundle overwrites
            // earlier keys, including ROAD_SIGN_EXTRA and EXTERNAL_EXTRA.
            parcelablesGroup.forEach {
                if (it != null) bundle.putAll(it)
            }

            return intentOf(context, GlobalRouterActivity::class.java, bundle)
        }
    }
}
