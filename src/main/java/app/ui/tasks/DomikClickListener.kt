/*
 * Click listener whose taskId picks one of seven actions on taskPayload, cast to the matching
 * screen or component. The actions are a num-pad digit, accept on an auth SDK fragment or
 * activity, a captcha retry of password sign-in, a switch to login-restore registration,
 * submission of a lite registration login, and a back press in a web view. A payload of the wrong
 * type for the id throws ClassCastException.
 */
package app.ui.tasks

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.ui.authsdk.AuthSdkActivity
import com.yandex.passport.internal.ui.authsdk.AuthSdkFragment
import com.yandex.passport.internal.ui.authsdk.AuthSdkViewModel
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.DomikRouter
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.webview.WebViewActivity
import ru.yandex.cloud.mobile_core.core_app.interfaces.PinInputListener
import ru.yandex.cloud.mobile_core.core_app.components.YCMCNumPad

class DomikClickListener(val taskId: Int, val taskPayload: Any) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val captured = taskPayload
        when (taskId) {
            0 -> { // number pad digit key
                val pad = captured as YCMCNumPad
                // The button text must be a String holding an integer: "7" gives 7. Any other text
                // throws, either ClassCastException or NumberFormatException.
                val keyValue = ((v as AppCompatButton).text as String).toInt()
                // With no receiver set, the digit is dropped.
                val receiver: PinInputListener? = pad.receiver
                receiver?.onDigitEntered(keyValue)
            }

            1 -> {
                val frag = captured as AuthSdkFragment
                val fVm = frag.viewModel as AuthSdkViewModel
                fVm.onAcceptClicked()
            }

            2 -> {
                val parent = captured as AuthSdkActivity
                parent.viewModel.onAcceptClicked()
            }

            3 -> {
                val captcha = captured as com.yandex.passport.internal.ui.domik.captcha.CaptchaFragment
                val vm = captcha.viewModel as com.yandex.passport.internal.ui.domik.captcha.CaptchaViewModel
                // The fragment's current track must be an AuthTrack, or this cast throws.
                val track = captcha.currentTrack as AuthTrack
                vm.authorizeByPassword(track, null, true)
            }

            4 -> { // login restore
                val f: com.yandex.passport.internal.ui.domik.base.BaseDomikFragment<*, *> =
                    captured as com.yandex.passport.internal.ui.domik.identifier.IdentifierFragment
                // Both reports are made before any navigation, so they are recorded even if
                // building the track fails.
                f.statefulReporter.reportEvent(2, 7)
                f.statefulReporter.reportMessage(DomikStatefulReporter.Message.restoreLogin)
                val router: DomikRouter = f.component().domikRouter
                val it = f.currentTrack as AuthTrack
                // Builds a LOGIN_RESTORE registration track from the current auth track. It
                // carries over properties, track id, login, password, phone number, suggested
                // login, master account, auth source and mailing choice, and leaves the other
                // slots null or false.
                val r = RegTrack(
                    it.properties,
                    it.trackId,
                    it.login,
                    it.password,
                    it.phoneNumber,
                    null,
                    null,
                    null,
                    it.suggestedLogin,
                    RegTrack.RegTrackStage.LOGIN_RESTORE,
                    it.masterAccount,
                    it.authSource,
                    null,
                    null,
                    false,
                    it.unsubscribeMailing
                )
                router.goToRegistration(r, true)
            }

            5 -> {
                val f = captured as com.yandex.passport.internal.ui.domik.lite.LiteRegistrationFragment
                // This is reported before validation, so blank submissions are reported too.
                f.statefulReporter.reportNext()
                val login = f.editLogin.text.toString()
                // Blank means empty or whitespace only, such as "   ". Such input shows the
                // login.empty error and goes no further.
                if (login.isBlank()) {
                    val err = com.yandex.passport.internal.ui.UiError("login.empty", 0)
                    f.showError(err)
                } else {
                    val vm = f.viewModel as com.yandex.passport.internal.ui.domik.identifier.IdentifierViewModel
                    // Starts a fresh track from the current properties with only the typed login
                    // set. The current unsubscribe choice is applied before the track reaches the
                    // view model.
                    val track = AuthTrack.create(
                        (f.currentTrack as AuthTrack).properties,
                        null
                    ).copy(login = login, isForcePasswordChange = false)
                    com.yandex.passport.internal.ui.domik.identifier.IdentifierViewModel.onTrackReady(
                        vm,
                        track.withUnsubscribeMailing((f.currentTrack as AuthTrack).unsubscribeMailing)
                    )
                }
            }

            else -> {
                // Covers every taskId other than 0 through 5.
                val act = captured as WebViewActivity
                act.onBackPressed()
            }
        }
    }
}
