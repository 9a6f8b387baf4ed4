package com.yandex.passport.internal.ui.router

import android.content.Intent
import android.os.Looper
import com.yandex.auth.ConfigData
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.ui.bouncer.BouncerActivity
import kotlinx.coroutines.runBlocking
import locator.AppProviders
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An older client's legacy relogin request (ConfigData extras) opens the login (the bouncer, then its native login) for that account only. */
@RunWith(RobolectricTestRunner::class)
class LegacyConfigRouteTest {
    @Before
    @After
    fun dropComponent() {
        PassportDi.component = null
    }

    @Test
    fun legacyReloginOpensLoginForTheAccount() {
        val app = RuntimeEnvironment.getApplication()
        runBlocking { AppProviders.passportProvider.getCurrentAccount() } // the app's first SDK call starts the SDK's component
        val intent = Intent("com.yandex.auth.intent.RELOGIN").setClass(app, RouterActivity::class.java)
            .putExtra(ConfigData.KEY_LOGIN, "ann").putExtra(ConfigData.KEY_ENVIRONMENT, Environment.TEAM_PRODUCTION.integer)
        Robolectric.buildActivity(RouterActivity::class.java, intent).setup()
        var next: Intent? = null
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(app).nextStartedActivity ?: run { Thread.sleep(10); null }
            if (next != null) break
        }
        assertEquals(BouncerActivity::class.java.name, next!!.component!!.className)
        val properties = LoginProperties.from(next.extras!!)
        assertEquals("ann", properties.loginHint)
        assertEquals(true, properties.isAdditionOnlyRequired)
        assertEquals(Environment.TEAM_PRODUCTION, properties.filter.primaryEnvironment)
    }
}
