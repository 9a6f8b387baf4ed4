package ru.yandex.cloud

import android.content.DialogInterface
import android.database.sqlite.SQLiteDatabase
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.database.PassportDatabase
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.ui.domik.identifier.IdentifierFragment
import com.yandex.passport.internal.ui.domik.password.PasswordFragment
import io.appmetrica.analytics.AppMetricaLog
import io.appmetrica.analytics.AppMetricaRecord
import kotlinx.coroutines.runBlocking
import locator.AppProviders
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prefs.PreferencesFactory
import ru.yandex.cloud.mobile_core.core_app.pages.login.YCMCLoginActivity
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity
import settings.AppSettings
import standin.PassportBackend
import com.yandex.passport.R as P

/**
 * A new user signs in from the login screen through the SDK's own screens (identifier, refusing an
 * empty login; then password, a wrong one first) and lands on the console opened through the SDK's
 * authorization URL, with the account current in the SDK and the app; the run's events are in the AppMetrica
 * stand-in and its API calls in the SDK's diary; a second start goes straight there.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /** The SDK's component is process-wide; this test's application builds its own (with this backend). */
    @Before
    @After
    fun dropComponent() {
        PassportDi.component = null
    }

    @Test
    fun newUserSignsInWithPassword() {
        val flow = LoginFlow()
        val app = flow.app
        // The console's host is of the SDK's domain, so the SDK authorizes it (nothing answers there).
        val consoleUrl = "http://console.yandex.invalid"
        PreferencesFactory.create(app).edit().putString(AppSettings.BASE_URL_KEY, consoleUrl).commit()
        AppProviders.appSettings.baseUrl = consoleUrl
        val passport = PassportBackend().start().also { it.pointSdkAt(app) }
        val alice = passport.addAccount("alice", "secret-1")
        AppMetricaLog.clear()
        goOnline(app)

        flow.launch()
        assertEquals(YCMCLoginActivity::class.java, flow.top.javaClass)
        flow.openPassport().enter(P.id.edit_login, "")
        assertEquals(IdentifierFragment::class.java, flow.fragment.javaClass)
        assertEquals(app.getString(P.string.passport_error_login_empty), flow.screen().findViewById<TextView>(P.id.text_error).text.toString())
        flow.enter(P.id.edit_login, "alice")
        flow.enter(P.id.edit_password, "wrong")
        assertEquals(PasswordFragment::class.java, flow.fragment.javaClass)
        assertEquals(app.getString(P.string.passport_error_password_not_matched), flow.screen().findViewById<TextView>(P.id.text_error).text.toString())

        flow.enter(P.id.edit_password, "secret-1")
        // completeLogin offers a PIN once; declining opens the console
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        flow.settle()
        assertAuthorizedConsole(flow, passport, alice.uid, consoleUrl)
        assertEquals(1, AppProviders.authProvider.getAuthType())
        assertEquals(alice.uid, runBlocking { AppProviders.passportProvider.getCurrentAccount() }!!.uid.value)

        // The SDK's reporters and the app's own report of the user reached AppMetrica, with their parameters
        val events = AppMetricaLog.records.filter { it.kind == "event" }.associate { it.name to it.value.orEmpty() }
        assertTrue(events["backend.network_result"], events["backend.network_result"]!!.contains("reason=[password.not_matched]"))
        assertTrue(events["auth_by_password.success"], events["auth_by_password.success"]!!.contains("am_version="))
        assertTrue(events["domik.reportWebAmEventpassword.screen_success"]!!.contains("message=authSuccess"))
        assertTrue(events["bouncer.render"], events["bouncer.render"]!!.startsWith("{result=Success"))
        assertTrue(AppMetricaRecord("user", Uid.of(Environment.PRODUCTION, alice.uid).toString(), null) in AppMetricaLog.records)
        // and the SDK's diary holds the API calls the app made
        val diary = SQLiteDatabase.openDatabase(app.getDatabasePath(PassportDatabase.NAME).path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT name FROM diary_method", null).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        }
        assertTrue(diary.toString(), diary.containsAll(listOf("Login", "SetCurrentAccount")))
        assertAuthorizedConsole(LoginFlow().launch(), passport, alice.uid, consoleUrl)
        passport.stop()
    }

    /** The console screen loaded the SDK's authorization URL: a track the backend opened for [uid], returning to [consoleUrl]. */
    private fun assertAuthorizedConsole(flow: LoginFlow, passport: PassportBackend, uid: Long, consoleUrl: String) {
        val loaded = shadowOf((flow.top as YCMCMainActivity).getWebView()).lastLoadedUrl!!
        assertTrue(loaded, loaded.startsWith(passport.baseUrl))
        val track = passport.tracks.values.single { loaded.contains(it.id) }
        assertEquals(uid, track.grantedUid)
        assertEquals(consoleUrl, track.state)
    }
}
