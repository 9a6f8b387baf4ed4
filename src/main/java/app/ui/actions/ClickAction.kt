/*
 * Click listener that casts target by kind and runs one screen action on each click. Actions
 * include returning OK from an error screen, finishing pin setup without success, running the push
 * switch on a background thread, opening a web view carrying the track's login, submitting TOTP
 * and toggling an IMAP settings button.
 */
package app.ui.actions

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.yandex.passport.internal.push.NotificationsBuilderActivity
import com.yandex.passport.internal.push.PushSwitchAction
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.password.PasswordFragment
import com.yandex.passport.internal.ui.domik.totp.TotpFragment
import com.yandex.passport.internal.ui.social.gimap.GimapSettingsFragment
import com.yandex.passport.internal.ui.webview.WebViewActivity
import ru.yandex.cloud.mobile_core.core_app.pages.error.YCMCErrorActivity
import ru.yandex.cloud.mobile_core.core_app.pages.set_pin.YCMCSetPinActivity

class ClickAction(val kind: Int, val target: Any) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val activity = target as YCMCErrorActivity
                // Returns the activity's own launch intent as result data before finishing.
                activity.setResult(Activity.RESULT_OK, activity.getIntent())
                activity.finish()
            }
            1 -> (target as YCMCSetPinActivity).finishWithResult(false)
            // The push action runs on a new thread, off the UI thread that delivers clicks.
            2 -> Thread { PushSwitchAction(0, target as NotificationsBuilderActivity).invoke() }.start()
            3 -> {
                val passwordFragment = target as PasswordFragment
                // A current track that is not an AuthTrack throws ClassCastException here.
                val authTrack = passwordFragment.currentTrack as AuthTrack
                passwordFragment.statefulReporter.reportEvent(4, 14)
                // Strips leading and trailing characters up to and including the space character
                val login = if (authTrack.login != null) authTrack.login!!.trim { it <= ' ' } else null
                // The trimmed login goes under key-login; a null login is stored as null.
                val intent = WebViewActivity.Factory.createIntent(
                    authTrack.environment,
                    passwordFragment.requireContext(),
                    authTrack.properties.theme,
                    5,
                    Bundle().apply { putString("key-login", login) }
                )
                passwordFragment.activityLauncher.launch(intent)
            }
            4 -> (target as TotpFragment).submit()
            else -> {
                // Kind 5 and every other unmatched kind land here.
                val imapFragment = target as GimapSettingsFragment
                imapFragment.toggleButton.toggle()
            }
        }
    }
}
