package ru.yandex.cloud

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.biometrics.BiometricManager
import android.net.ConnectivityManager
import android.os.Looper
import android.webkit.CookieManager
import android.widget.TextView
import java.time.Duration
import locator.AppProviders
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import prefs.PreferencesFactory
import ru.yandex.cloud.mobile_core.core_app.R
import ru.yandex.cloud.mobile_core.core_app.pages.enter_pin.YCMCEnterPINActivity
import ru.yandex.cloud.mobile_core.core_app.pages.login.YCMCLoginActivity
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity
import ru.yandex.cloud.mobile_core.core_app.pages.set_pin.YCMCSetPinActivity
import settings.AppSettings
import standin.ConsoleServer

/** Setting a PIN from the login's offer and unlocking with it on the next start. */
@RunWith(RobolectricTestRunner::class)
class PinTest {
    private val app = RuntimeEnvironment.getApplication()
    private val console = ConsoleServer()
    /**
     * Read through the provider on every use rather than held in a field, so each check sees
     * whatever preferences the provider returns at that moment.
     */
    private val prefs get() = AppProviders.securityProvider.preferences
    /**
     * Ordered by digit value, so digits[d] is the button for the digit d; type depends on this
     * order.
     */
    private val digits = intArrayOf(R.id.ycmc_num_pad_btn_num_0, R.id.ycmc_num_pad_btn_num_1, R.id.ycmc_num_pad_btn_num_2,
        R.id.ycmc_num_pad_btn_num_3, R.id.ycmc_num_pad_btn_num_4, R.id.ycmc_num_pad_btn_num_5, R.id.ycmc_num_pad_btn_num_6,
        R.id.ycmc_num_pad_btn_num_7, R.id.ycmc_num_pad_btn_num_8, R.id.ycmc_num_pad_btn_num_9)

    @Before
    fun online() {
        console.start()
        PreferencesFactory.create(app).edit().putString(AppSettings.BASE_URL_KEY, console.baseUrl).commit()
        AppProviders.appSettings.baseUrl = console.baseUrl
        goOnline(app)
    }

    @After
    fun stop() = console.stop()

    /** Starts [first] and each activity started after it, as the system would; returns them all. */
    private fun follow(first: Intent?): List<Activity> {
        var intent = first
        val started = mutableListOf<Activity>()
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<out Activity>
            started += Robolectric.buildActivity(cls, intent).setup().get()
            // Cleared before the wait, so the loop ends unless another start is seen.
            intent = null
            // Up to 500 rounds of idling plus a 10 ms sleep (about 5 s) before the chain counts as
            // ended.
            for (i in 0 until 500) {
                shadowOf(Looper.getMainLooper()).idle()
                // Taking the next started intent also removes it from the queue, so each start is
                // followed only once.
                intent = shadowOf(app).nextStartedActivity ?: run { Thread.sleep(10); null }
                if (intent != null) break
            }
        }
        // In start order, so the last entry is the screen left on top.
        return started
    }

    /**
     * Maps each character to its button by subtracting '0': for "1234", '3' - '0' = 3 picks
     * digits[3]. Only digit characters give a valid index.
     */
    private fun type(screen: Activity, pin: String) =
        pin.forEach { screen.findViewById<TextView>(digits[it - '0']).performClick() }

    @Test
    fun setPinFromLoginOffer() {
        // A device with an enrolled fingerprint, where the login offers the PIN setup.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        // With an enrolled fingerprint reported, the login screen is the last screen the launcher
        // chain reaches.
        val login = follow(app.packageManager.getLaunchIntentForPackage(app.packageName)).last() as YCMCLoginActivity

        // 2 is the same auth type the other tests set for a federation user; completing the login
        // shows the PIN offer, and its positive button accepts it.
        login.completeLogin(2)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The set-PIN screen starts nothing further, so it is the only entry.
        val setPin = follow(shadowOf(app).nextStartedActivity).single() as YCMCSetPinActivity
        val hint = setPin.findViewById<TextView>(R.id.fp_text)

        type(setPin, "1234")
        assertEquals(app.getString(R.string.pinsetup_confirm_title), hint.text.toString())
        // A second entry that differs shows the mismatch hint and stores nothing.
        type(setPin, "1235")
        assertEquals(app.getString(R.string.pinsetup_mismatch), hint.text.toString())
        assertNull(prefs.getString("YC_APP_PIN", null))

        // After 600 ms the hint returns to the confirm title and the screen waits for the second
        // entry again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(app.getString(R.string.pinsetup_confirm_title), hint.text.toString())
        // A matching confirmation stores the PIN and turns the check on.
        type(setPin, "1234")
        assertEquals("1234", prefs.getString("YC_APP_PIN", null))
        assertTrue(prefs.getBoolean("YC_APP_PIN_CHECK_ENABLED", false))

        // Dismissing the next dialog finishes the set-PIN screen and sends the login on to the
        // main screen, recorded as started from the login.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(setPin.isFinishing)
        assertEquals(YCMCMainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun unlockWithPin() {
        // A federation user signed in earlier, with the PIN 1234 set.
        val user = ConsoleServer.User("u1", "user", "fed1", "Fed")
        console.users += user
        console.sessions["sid1"] = user
        AppProviders.authProvider.setAuthType(2)
        prefs.edit().putString("YC_APP_PIN", "1234").putBoolean("YC_APP_PIN_CHECK_ENABLED", true).commit()

        // Sets the session cookie and follows the launcher each time, so both starts go through
        // the same chain. The main screen is among the started activities and the PIN screen is on
        // top.
        fun start(): Pair<YCMCMainActivity, YCMCEnterPINActivity> {
            CookieManager.getInstance().setCookie(console.baseUrl, "session=sid1")
            val started = follow(app.packageManager.getLaunchIntentForPackage(app.packageName))
            return started.filterIsInstance<YCMCMainActivity>().single() to started.last() as YCMCEnterPINActivity
        }

        val (main, enter) = start()
        val title = enter.findViewById<TextView>(R.id.pin_title)
        // A wrong PIN shows the incorrect title and keeps the screen open.
        type(enter, "1111")
        assertEquals(app.getString(R.string.PIN_INCORRECT), title.text.toString())
        assertFalse(enter.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

        type(enter, "1234")
        assertTrue(enter.isFinishing)
        val console = AppProviders.appSettings.appVersion
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (shadowOf(main.getWebView()).lastLoadedUrl == console) break
            Thread.sleep(10)
        }
        assertEquals(console, shadowOf(main.getWebView()).lastLoadedUrl)

        // Next start: five wrong PINs sign the user out.
        val (main2, enter2) = start()
        // Five wrong entries, each followed by 600 ms, reach the limit. The user is signed out
        // (auth type 0), the PIN is removed and the limit dialog is shown.
        repeat(5) {
            type(enter2, "9999")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        }
        assertEquals(0, AppProviders.authProvider.getAuthType())
        assertNull(prefs.getString("YC_APP_PIN", null))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.PIN_ATTEMPT_LIMIT_EXCEEDED), shadowOf(dialog).title.toString())
        // Confirming the limit dialog finishes both the PIN screen and the main screen below it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(enter2.isFinishing)
        assertTrue(main2.isFinishing)
    }

    @Test
    fun wrongPinsCountAcrossStarts() {
        // Four wrong PINs, cancel, start again: one more wrong PIN is the fifth and signs the user out.
        AppProviders.authProvider.setAuthType(2)
        prefs.edit().putString("YC_APP_PIN", "1234").putBoolean("YC_APP_PIN_CHECK_ENABLED", true).commit()
        val enter = follow(app.packageManager.getLaunchIntentForPackage(app.packageName)).last() as YCMCEnterPINActivity
        // Four wrong entries stay under the limit; cancel then leaves the screen with the count
        // kept.
        repeat(4) {
            type(enter, "9999")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        }
        enter.findViewById<TextView>(R.id.cancel_button).performClick()
        val enter2 = follow(app.packageManager.getLaunchIntentForPackage(app.packageName)).last() as YCMCEnterPINActivity
        // The count survives the restart, so this one entry is the fifth (4 + 1) and triggers the
        // limit.
        type(enter2, "9999")
        assertNull(prefs.getString("YC_APP_PIN", null))
        assertEquals(app.getString(R.string.PIN_ATTEMPT_LIMIT_EXCEEDED), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString())
    }
}

