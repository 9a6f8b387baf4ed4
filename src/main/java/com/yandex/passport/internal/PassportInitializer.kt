package com.yandex.passport.internal

import android.app.Application
import com.yandex.passport.internal.authsdk.InitAuthSdkComponentCoroutine
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.properties.Properties
import io.appmetrica.analytics.IReporterYandex
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Start-up work of the passport process that must not hold up Application.onCreate; the
 * application runs it on a thread of its own once the component is built.
 */
class PassportInitializer(
    val properties: Properties,
    val application: Application,
    val reporter: IReporterYandex,
) : Runnable {

    override fun run() {
        val component = PassportDi.getPassportProcessGlobalComponent()
        // Enables the AuthSdk entry point only for the packages the auth_sdk_packages flag lists.
        @Suppress("UNCHECKED_CAST")
        val initAuthSdk = InitAuthSdkComponentCoroutine(component, null) as suspend CoroutineScope.() -> Unit
        component.coroutineScopes.global.launch(block = initAuthSdk)
    }
}
