/*
 * Drives AuthByTrackActivity under Robolectric against a PassportBackend started inside the test.
 * accept builds the activity's intent from a production TrackId and a display name, waits for the
 * accept dialog fragment, checks its greeting and clicks accept. The test then settles on the
 * outcome it expects. PassportDi.component is cleared before and after each test, so every run
 * builds its SDK graph again for the backend that pointSdkAt set up. The granted track runs first
 * and the unknown one second, in one backend session that the finally block stops.
 */
package com.yandex.passport.internal.ui.authbytrack

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.yandex.passport.R
import com.yandex.passport.api.LoginResult
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.entities.PassportFilter
import com.yandex.passport.internal.entities.TrackId
import com.yandex.passport.internal.impl.BaseApiImpl
import com.yandex.passport.internal.methods.DeviceAccountManager
import com.yandex.passport.internal.ui.authbytrack.acceptdialog.AcceptDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import kotlinx.coroutines.runBlocking
import locator.AppProviders
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.PassportBackend

/**
 * Another device authorized a track for its account and forwarded it here: accepting the dialog
 * logs this device in with that account (stored in the SDK, result OK). A track the backend does
 * not know ends with the screen's error alert and no account.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceAccountManager::class])
class AuthByTrackTest {
    /**
     * Robolectric's application, shared by the intent, the resource strings and the backend's
     * pointSdkAt.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Running at both points means neither an earlier test's component nor this test's carries
     * over into the next run.
     */
    @Before
    @After
    fun dropComponent() {
        PassportDi.component = null
    }

    /**
     * Polls up to 500 rounds. Each round drains the main looper's queued tasks and returns as soon
     * as until() is true, otherwise it sleeps 10 ms so background work can post its results. After
     * about 5 s it returns silently, and the caller's next lookup or assertion fails instead.
     */
    private fun settle(until: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(10)
        }
    }

    /** Opens the screen for [trackId] and accepts its dialog. */
    private fun accept(trackId: String): AuthByTrackActivity {
        // "Ann" under display_name reappears in the greeting checked a few lines down, so the two
        // must change together.
        val intent = Intent(app, AuthByTrackActivity::class.java)
            .putExtra("track_id", TrackId(Environment.PRODUCTION, trackId)).putExtra("display_name", "Ann")
        // setup() takes the activity through create, start and resume, but the dialog may still
        // come after queued work, hence the settle that follows.
        val activity = Robolectric.buildActivity(AuthByTrackActivity::class.java, intent).setup().get()
        settle { activity.supportFragmentManager.findFragmentByTag(AcceptDialogFragment.TAG) != null }
        // If settle gave up without the fragment appearing, the !! throws here rather than the
        // click silently missing.
        val dialog = activity.supportFragmentManager.findFragmentByTag(AcceptDialogFragment.TAG)!!.requireView()
        assertEquals(app.getString(R.string.passport_enter_into_account, "Ann"), dialog.findViewById<TextView>(R.id.qr_primary_text).text.toString())
        // accept returns right after the click, so callers must settle on the outcome they expect
        // before asserting.
        dialog.findViewById<View>(R.id.button_accept).performClick()
        return activity
    }

    @Test
    fun acceptLogsInByForwardedTrack() {
        val backend = PassportBackend().start().also { it.pointSdkAt(app) }
        val ann = backend.addAccount("ann", "secret-1")
        // The track is pre-granted to ann's uid and registered under its own id, so the forwarded
        // id resolves to an approved account.
        PassportBackend.Track("fwd-track-1").also { it.grantedUid = ann.uid; backend.tracks[it.id] = it }
        val api = AppProviders.passportProvider.passportApi as BaseApiImpl
        // Lists the stored accounts' uid values through the public API with an empty filter;
        // getOrThrow turns any API failure into a test error.
        fun accounts() = runBlocking { api.getAccountsList(PassportFilter.Builder().build()).getOrThrow().map { it.uid.value } }
        try {
            // Baseline with no accounts, so the later list shows that the accept added ann.
            assertEquals(emptyList<Long>(), accounts())
            val activity = accept("fwd-track-1")
            // Waits for finishing, the point at which resultCode and resultIntent hold the final
            // answer.
            settle { activity.isFinishing }
            val result = LoginResult.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent) as LoginResult.Success
            assertEquals(ann.uid, result.uid.value)
            assertEquals(listOf(ann.uid), accounts())
            // Beyond the login, the backend no longer holds the track once it has been exchanged.
            assertNull(backend.tracks["fwd-track-1"])

            val unknown = accept("no-such-track")
            settle { ShadowDialog.getLatestDialog() is AlertDialog }
            val alert = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(app.getString(R.string.passport_error_qr_unknown_error), alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
            // On failure the screen stays open with its alert instead of finishing with a result.
            assertFalse(unknown.isFinishing)
        } finally {
            backend.stop()
        }
    }
}
