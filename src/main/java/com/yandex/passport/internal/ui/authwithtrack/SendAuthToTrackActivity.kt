/*
 * Runs a flow that sends an authorization to a track, for an account taken from the intent or
 * chosen by the user. The track is named by the track_id query parameter of the "uri" extra.
 * onCreate reads the intent and builds the view model. On a fresh start it then either launches
 * RouterActivity for a login result (request code 1) or starts an asynchronous LoadAccountTask for
 * the known uid. onActivityResult turns the returned login result into a Uid and calls
 * sendAuthToTrack, relying on the trackId that onCreate stored. Every failure path here goes
 * through finishWithError.
 */
package com.yandex.passport.internal.ui.authwithtrack

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.ProgressBar
import android.widget.Toast
import androidx.collection.ArrayMap
import androidx.lifecycle.ViewModelProvider
import com.yandex.passport.legacy.LegacyViewUtils
import com.yandex.passport.R
import com.yandex.passport.api.LoginAction
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.entities.PassportFilter
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.entities.LoginResult
import com.yandex.passport.internal.PassportViewModelFactory
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.analytics.AnalyticsEvents
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.flags.PassportFlags
import com.yandex.passport.legacy.lx.Task
import com.yandex.passport.internal.ui.BaseActivity
import com.yandex.passport.internal.ui.EventError
import com.yandex.passport.internal.ui.authbytrack.acceptdialog.AcceptDialogViewModel
import com.yandex.passport.internal.ui.router.RouterActivity

class SendAuthToTrackActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any call to finishWithError, which reads viewModel.errors.
     */
    lateinit var viewModel: AuthWithTrackViewModel
    /**
     * Account the authorization is sent for; null until read from the intent extras or taken from
     * a login result.
     */
    var currentUid: Uid? = null
    /**
     * Parsed from the uri extra in onCreate; onActivityResult asserts it is non-null with !!.
     */
    var trackId: String? = null

    /**
     * Reports the failure to analytics with message and stack trace, shows a toast mapped from the
     * error code, then finishes with RESULT_CANCELED; an exception without a localized message is
     * logged with an empty message.
     */
    fun finishWithError(eventError: EventError) {
        val exception = eventError.exception
        val data = ArrayMap<String, String>()
        data["message"] = exception?.localizedMessage ?: ""
        data["error"] = Log.getStackTraceString(exception)
        PassportDi.getPassportProcessGlobalComponent().eventReporter.analyticsTracker.trackEvent(AnalyticsEvents.SendAuthToTrack.ERROR, data)
        Toast.makeText(this, viewModel.errors.errorMessage(eventError.errorCode), Toast.LENGTH_LONG).show()
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the one onCreate uses for RouterActivity and code 2 is handled the
        // same way; any other code is ignored.
        when (requestCode) {
            1, 2 -> {
                if (resultCode == RESULT_OK) {
                    val bundle = data?.extras
                    // A LoginResult is built only when both the environment and uid keys are
                    // present; any other bundle makes the elvis branch throw a RuntimeException.
                    val loginResult = if (bundle != null &&
                        bundle.containsKey("passport-login-result-environment") &&
                        bundle.containsKey("passport-login-result-uid")
                    ) {
                        val environmentInteger = bundle.getInt("passport-login-result-environment")
                        val uidValue = bundle.getLong("passport-login-result-uid")
                        // getInt yields 0 when the key is absent, and the value is used as an
                        // index into LoginAction.values().
                        val loginActionInteger = bundle.getInt("passport-login-action")
                        val uid = Uid.Companion.of(Environment.from(environmentInteger), uidValue)
                        LoginResult(uid, LoginAction.values()[loginActionInteger], null)
                    } else {
                        null
                    } ?: throw RuntimeException("Fatal error: no passport-login-result-environment or passport-login-result-uid key in bundle")

                    currentUid = loginResult.uid
                    // Stores the chosen account in the activity's own intent under the same uid
                    // and environment keys that onCreate reads.
                    intent.putExtra("uid", loginResult.uid.value)
                    intent.putExtra("environment", loginResult.uid.environment.integer)
                    viewModel.sendAuthToTrack(loginResult.uid, trackId!!)
                } else {
                    // Any result other than RESULT_OK, including the user backing out, ends the
                    // activity through finishWithError.
                    finishWithError(viewModel.errors.toEventError(Exception("user cancelled authorization")))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val globalComponent = PassportDi.getPassportProcessGlobalComponent()
        // The dimmed theme is applied only when the caller asked for the secure QR dialog and the
        // SECURE_QR_AUTH_DIALOG flag is on; the final value also goes to AccountObserver. setTheme
        // runs before setContentView so the theme affects the inflated layout.
        var showAuthDialog = intent.getBooleanExtra("show_secure_qr_auth_dialog", false)
        if (showAuthDialog) {
            showAuthDialog = globalComponent.flagRepository.get(PassportFlags.SECURE_QR_AUTH_DIALOG)
            if (showAuthDialog) {
                setTheme(R.style.PassportBackgroundDimTheme)
            }
        }
        setContentView(R.layout.passport_activity_progress)
        LegacyViewUtils.tintProgressBar(this, findViewById<ProgressBar>(R.id.progress), R.color.passport_progress_bar)
        viewModel = PassportViewModelFactory.from(this, AuthWithTrackViewModel::class.java, AuthWithTrackViewModelCreator(globalComponent))
        val uriString = intent.getStringExtra("uri") ?: run {
            finishWithError(viewModel.errors.toEventError(Exception("uri null")))
            return
        }
        // For example a uri ending in ?track_id=abc gives trackId abc; a uri without that
        // parameter finishes with an error.
        trackId = Uri.parse(uriString).getQueryParameter("track_id")
            ?: run {
                finishWithError(viewModel.errors.toEventError(Exception("track_id null")))
                return
            }
        // A uid extra of 0 or an absent one means no explicit uid, so Uid.fromBundleOrNull reads
        // all extras instead; extras is non-null here because the uri extra was found.
        val uidValue = intent.getLongExtra("uid", 0L)
        if (uidValue == 0L) {
            currentUid = Uid.Companion.fromBundleOrNull(intent.extras!!)
        } else {
            val environment = Environment.from(intent.getIntExtra("environment", 0))
            currentUid = Uid.Companion.of(environment, uidValue)
        }
        // Work starts only on a fresh creation; after recreation only the observers below are
        // attached again.
        if (savedInstanceState == null) {
            if (currentUid == null) {
                startActivityForResult(RouterActivity.newIntentWithProperties(this, LOGIN_PROPERTIES), 1)
            } else {
                val task = Task.executeAsync(LoadAccountTask(viewModel, currentUid!!))
                viewModel.registerTask(task)
            }
        }
        // Observers are attached on every creation, including recreation.
        viewModel.resultData.observe(this, ResultObserver(this))
        viewModel.errorEvent.observe(this, ErrorObserver(this))
        viewModel.accountData.observe(this, AccountObserver(showAuthDialog, this))
        // Obtained from this activity's ViewModelProvider, so anything sharing the activity scope
        // sees the same accept and cancel events.
        val acceptViewModel = ViewModelProvider(this).get(AcceptDialogViewModel::class.java)
        acceptViewModel.acceptClicked.observe(this, AcceptObserver(this))
        acceptViewModel.cancelClicked.observe(this, DeclineObserver(this))
    }

    companion object {
        @JvmField
        val LOGIN_PROPERTIES: LoginProperties = LoginProperties.Builder().apply {
            setFilter(PassportFilter.Builder().apply {
                setEnvironment(Environment.PRODUCTION)
            }.build())
        }.build()
    }
}
