/*
 * Runs one of two deferred actions, chosen by branch, on the first and second objects it was built
 * with. Branch 0 routes the main screen after an authentication check, sending the user to login,
 * the PIN screen or one of two auth checks that run in coroutines. The other branch registers a
 * phone-only account for a registration track and reports either the result or a mapped error
 * through the interaction's callbacks and live data.
 */
package app.main.ui

import android.content.Intent
import com.yandex.passport.internal.interaction.RegistrationTrackInteraction
import com.yandex.passport.internal.ui.domik.RegTrack
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ru.yandex.cloud.mobile_core.core_app.pages.enter_pin.YCMCEnterPINActivity
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity

/**
 * branch decides what first and second hold. 0 expects a Ref.BooleanRef and a YCMCMainActivity;
 * any other value expects RegistrationTrackInteraction and RegTrack. A wrong pairing throws ClassCastException.
 */
class DeferredActionRunnable(
    val first: Any,
    val branch: Int,
    val second: Any
) : Runnable {
    override fun run() {
        val target = second
        val source = first
        when (branch) {
            0 -> {
                val isAuthenticated = (source as Ref.BooleanRef).element
                val activity = target as YCMCMainActivity
                // Authenticated users only move on while the splash is still visible; otherwise
                // nothing happens.
                if (!isAuthenticated) {
                    activity.openLoginScreen(0)
                } else if (activity.splashVisible) {
                    // The PIN screen opens only when the fallback is off and the stored PIN-check
                    // preference is true, which defaults to false when unset.
                    if (!activity.fallbackEnabled && activity.securityProvider
                            .preferences
                            .getBoolean("YC_APP_PIN_CHECK_ENABLED", false)
                    ) {
                        // The listener is a shared static field, assigned before the PIN screen
                        // starts.
                        YCMCEnterPINActivity.pinListener = activity
                        activity.startActivity(Intent(activity, YCMCEnterPINActivity::class.java))
                    } else {
                        val authType = activity.authProvider.getAuthType()
                        val scope = GlobalScope
                        // Auth type 1 requests a passport authorization URL; every other value
                        // runs the federation check.
                        if (authType == 1) {
                            scope.launch { PassportAuthUrlRequest(activity).invokeSuspend() }
                        } else {
                            scope.launch { FederationAuthCheck(activity).invokeSuspend() }
                        }
                    }
                }
            }
            else -> {
                val interaction = source as RegistrationTrackInteraction
                val regTrack = target as RegTrack
                try {
                    // A null track id or phone number makes the non-null assertion throw, which
                    // lands in the catch below like any registration failure.
                    val result = interaction.domikLoginHelper.registerPhonish(regTrack.environment, regTrack.trackId!!, regTrack.phoneNumber!!)
                    interaction.onResult.invoke(regTrack, result)
                } catch (err: Throwable) {
                    val uiError = interaction.errors.map(err)
                    interaction.resultEvents.postValue(uiError)
                    // Loading is cleared only on failure here; the success path leaves that to
                    // onResult.
                    interaction.loadingState.postValue(false)
                }
            }
        }
    }
}
