package com.yandex.passport.internal.ui.bouncer

import android.os.Bundle
import androidx.core.os.BundleCompat
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.properties.ProgressProperties
import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.internal.report.ReportCollector
import com.yandex.passport.internal.ui.BaseActivity

/**
 * The bouncer: the SDK's login screen host (LoginRouterActivity's target). It holds the
 * login properties from the extras; the renderer (BouncerRenderer with its slabs) is built on
 * [dependencies] by the bouncer's activity component. The store loop does not run here yet: its view model waits
 * for the store's middlewares.
 */
internal class BouncerActivity : BaseActivity() {

    lateinit var loginProperties: LoginProperties

    lateinit var dependencies: BouncerDependencies2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras ?: Bundle()
        loginProperties = LoginProperties.from(extras)
        val progressProperties = BundleCompat.getParcelable(extras, KEY_PROGRESS, ProgressProperties::class.java)
            ?: ProgressProperties()
        dependencies = BouncerDependencies2(
            activity = this,
            timeTracker = ReportCollector(),
            properties = loginProperties,
            passportProperties = PassportDi.getPassportProcessGlobalComponent().properties,
            progressProperties = progressProperties,
        )
    }

    companion object {
        const val KEY_PROGRESS = "passport-progress-properties"

        /** The bouncer fills the screen when the SDK's properties ask for it. */
        fun isFullscreen(properties: Properties, loginProperties: LoginProperties): Boolean =
            properties.isFullscreen

        /** The bouncer's loading uses the circular progress except in full screen. */
        fun progressStyle(passportProperties: Properties, loginProperties: LoginProperties): Boolean =
            !isFullscreen(passportProperties, loginProperties)
    }
}
