package ru.yandex.cloud

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.database.PassportDatabase
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.entities.Uid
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prefs.PreferencesFactory
import ru.yandex.cloud.mobile_core.core_app.R
import ru.yandex.cloud.mobile_core.core_app.pages.login.YCMCLoginActivity
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity
import settings.AppSettings
import standin.ConsoleServer
import standin.PassportBackend
import com.yandex.passport.R as P

/**
 * A new user signs in from the login screen through the SDK's own screens (identifier, then password;
 * a wrong password first) and lands on the console with the account current in the SDK and the app; the run's
 * events are in the AppMetrica stand-in and its API calls in the SDK's diary.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val app = RuntimeEnvironment.getApplication()
    /** Started activities with the intents that started them; a finished one's result goes to the one below. */
    private val stack = mutableListOf<Pair<Activity, Intent>>()

    /** The SDK's component is process-wide; this test's application builds its own (with this backend). */
    @Before
    @After
    fun dropComponent() {
        PassportDi.component = null
    }

    private fun settle() = repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(app).nextStartedActivity
        if (next != null) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(next.component!!.className) as Class<out Activity>
            stack.add(Robolectric.buildActivity(cls, next).setup().get() to next)
        } else stack.lastOrNull { it.first.isFinishing }?.let { finished ->
            val i = stack.indexOf(finished)
            stack.removeAt(i)
            val done = shadowOf(finished.first)
            if (i > 0) shadowOf(stack[i - 1].first).receiveResult(finished.second, done.resultCode, done.resultIntent)
        }
        Thread.sleep(10)
    }

    @Test
    fun newUserSignsInWithPassword() {
        val console = ConsoleServer().start()
        PreferencesFactory.create(app).edit().putString(AppSettings.BASE_URL_KEY, console.baseUrl).commit()
        AppProviders.appSettings.baseUrl = console.baseUrl
        val passport = PassportBackend().start().also { it.pointSdkAt(app) }
        val alice = passport.addAccount("alice", "secret-1")
        AppMetricaLog.clear()
        goOnline(app)

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        stack.add(Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<out Activity>, launch).setup().get() to launch)
        settle()
        assertEquals(YCMCLoginActivity::class.java, stack.last().first.javaClass)
        stack.last().first.findViewById<View>(R.id.ycmc_text_cta_passport_access).performClick()
        settle()

        fun screen() = (stack.last().first as FragmentActivity).supportFragmentManager.findFragmentById(P.id.container)!!.requireView()
        screen().findViewById<EditText>(P.id.edit_login).setText("alice")
        screen().findViewById<View>(P.id.button_next).performClick()
        settle()
        screen().findViewById<EditText>(P.id.edit_password).setText("wrong")
        screen().findViewById<View>(P.id.button_next).performClick()
        settle()
        val passwordScreen = (stack.last().first as FragmentActivity).supportFragmentManager.findFragmentById(P.id.container)
        assertEquals(PasswordFragment::class.java, passwordScreen!!.javaClass)
        assertEquals(app.getString(P.string.passport_error_password_not_matched), screen().findViewById<TextView>(P.id.text_error).text.toString())

        screen().findViewById<EditText>(P.id.edit_password).setText("secret-1")
        screen().findViewById<View>(P.id.button_next).performClick()
        settle()
        // completeLogin offers a PIN once; declining opens the console
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        settle()

        val main = stack.last().first as YCMCMainActivity
        assertEquals(console.baseUrl, shadowOf(main.getWebView()).lastLoadedUrl)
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
        console.stop()
        passport.stop()
    }
}
