/*
 * Exercises SendAuthToTrackActivity, which approves another device's login track for a stored
 * account. open builds its intent from a QR-style URI carrying track_id, the uid, the
 * environment's integer code and a flag for the accept dialog. settle then polls the main looper
 * until a condition holds. The test signs ann in first and approves the registered track through
 * the dialog. It then opens an unknown track without the dialog and expects a cancel with a toast,
 * all on one backend that is stopped in finally.
 */
package com.yandex.passport.internal.ui.authwithtrack

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.yandex.passport.R
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.entities.UserCredentials
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.methods.DeviceAccountManager
import com.yandex.passport.internal.methods.requester.MethodRequester
import com.yandex.passport.internal.ui.authbytrack.acceptdialog.AcceptDialogFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.PassportBackend

/**
 * Another device shows a QR code for its login track; this device's account approves it (after the
 * accept dialog) and the backend's track is granted to the account. An unknown track ends with the
 * screen's error and nothing granted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceAccountManager::class])
class SendAuthToTrackTest {
    /**
     * Robolectric's application, used for the intents, the strings and the backend hookup.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    @After
    fun dropComponent() {
        PassportDi.component = null
    }

    /**
     * With dialog true the test must click accept before anything happens. With false the screen
     * acts on its own, as the unknown-track step relies on.
     */
    private fun open(trackId: String, uid: Long, dialog: Boolean): SendAuthToTrackActivity {
        val intent = Intent(app, SendAuthToTrackActivity::class.java)
            .putExtra("uri", "https://passport.example/am/push/qrsecure?track_id=$trackId")
            .putExtra("uid", uid).putExtra("environment", Environment.PRODUCTION.integer)
            .putExtra("show_secure_qr_auth_dialog", dialog)
        return Robolectric.buildActivity(SendAuthToTrackActivity::class.java, intent).setup().get()
    }

    /**
     * Up to 500 rounds of idling the main looper with a 10 ms sleep between checks. It returns
     * silently after about 5 s and leaves the failure to the next assertion.
     */
    private fun settle(until: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun accountApprovesOtherDevicesTrack() {
        val backend = PassportBackend().start().also { it.pointSdkAt(app) }
        val ann = backend.addAccount("ann", "secret-1")
        // The track starts ungranted; the approval below is what sets grantedUid.
        val qr = PassportBackend.Track("qr-track-1").also { backend.tracks[it.id] = it }
        try {
            // ann must already be stored on the device, since the intent names her uid as the
            // approving account.
            runBlocking { MethodRequester(app).request(ApiMethod.AuthorizeByUserCredentialsMethod(UserCredentials(Environment.PRODUCTION, "ann", "secret-1", null))).getOrThrow() }

            val approving = open(qr.id, ann.uid, dialog = true)
            settle { approving.supportFragmentManager.findFragmentByTag(AcceptDialogFragment.TAG) != null }
            val dialog = approving.supportFragmentManager.findFragmentByTag(AcceptDialogFragment.TAG)!!.requireView()
            dialog.findViewById<View>(R.id.button_accept).performClick()
            // resultCode is checked only after finishing, when it is final.
            settle { approving.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(approving).resultCode)
            // The backend's track now carries ann's uid.
            assertEquals(ann.uid, qr.grantedUid)

            val unknown = open("no-such-track", ann.uid, dialog = false)
            settle { unknown.isFinishing }
            // Failure cancels and shows the generic passport_error_unknown toast rather than an
            // inline error.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(unknown).resultCode)
            assertEquals(app.getString(R.string.passport_error_unknown), ShadowToast.getTextOfLatestToast())
            // The attempt did not create the unknown id on the backend.
            assertNull(backend.tracks["no-such-track"])
        } finally {
            backend.stop()
        }
    }
}
