package ru.yandex.cloud

import com.yandex.passport.api.LoginResult
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.ui.bouncer.BouncerActivity
import locator.AppProviders
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.PreferencesFactory
import settings.AppSettings
import standin.ConsoleServer
import standin.PassportBackend
import com.yandex.passport.R as P

/**
 * A user whose account the backend says must be upgraded signs in through the SDK's login: the
 * bouncer does not end with the account but sends the user to its upgrade page, opened signed in
 * with it (a track the backend opened for the account, going on to the page).
 */
@RunWith(RobolectricTestRunner::class)
class UpgradeTest {
    @Before
    @After
    fun dropComponent() {
        PassportDi.component = null
    }

    @Test
    fun accountToUpgradeIsSentToItsUpgradePage() {
        val flow = LoginFlow()
        val console = ConsoleServer().start()
        PreferencesFactory.create(flow.app).edit().putString(AppSettings.BASE_URL_KEY, console.baseUrl).commit()
        AppProviders.appSettings.baseUrl = console.baseUrl
        val passport = PassportBackend().start().also { it.pointSdkAt(flow.app) }
        val alice = passport.addAccount("alice", "secret-1").apply { upgradeStatus = "required" }
        goOnline(flow.app)

        flow.launch().openPassport()
        val bouncer = flow.stack.first { it.first is BouncerActivity }.first
        flow.enter(P.id.edit_login, "alice")
        flow.enter(P.id.edit_password, "secret-1")

        val result = shadowOf(bouncer).let { LoginResult.parseResult(it.resultCode, it.resultIntent) } as LoginResult.Redirect
        val track = passport.tracks.values.single { result.url.contains(it.id) }
        assertEquals(alice.uid, track.grantedUid)
        assertTrue(track.state, track.state!!.startsWith("${passport.baseUrl}/profile/upgrade"))
        console.stop()
        passport.stop()
    }
}
