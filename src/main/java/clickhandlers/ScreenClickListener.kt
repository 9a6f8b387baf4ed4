/*
 * Runs one screen-level click handler, chosen by action, against target. Each branch either starts
 * a flow, such as a dialog, an external link, navigation, authorization or a reload, or hands the
 * work to a view model or router held by target. Analytics reports are always sent before the
 * branch acts on input, so they fire even when input is rejected.
 */
package clickhandlers

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.authsdk.AuthSdkFragment
import com.yandex.passport.internal.ui.authsdk.AuthSdkViewModel
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.DomikActivity
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.domik.captcha.CaptchaFragment
import com.yandex.passport.internal.ui.domik.captcha.CaptchaViewModel
import com.yandex.passport.internal.ui.domik.identifier.IdentifierFragment
import com.yandex.passport.internal.ui.webview.WebViewActivity
import com.yandex.passport.sloth.ui.SlothUiController
import locator.AppProviders
import ru.yandex.cloud.mobile_core.core_app.R
import ru.yandex.cloud.mobile_core.core_app.pages.enter_pin.YCMCEnterPINActivity
import ru.yandex.cloud.mobile_core.core_app.pages.login.YCMCLoginActivity

/**
 * action selects the handler and target must have the matching type, or the cast throws
 * ClassCastException. Any value other than 0 to 6 treats target as a SlothUiController.
 */
class ScreenClickListener(val action: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        val t = target
        when (action) {
            // Action 0 asks for confirmation before resetting the PIN; only the positive button
            // goes through EnterPinSuccessListener.
            0 -> {
                AlertDialog.Builder((t as YCMCEnterPINActivity)).setTitle(
                    (t as YCMCEnterPINActivity).getString(
                        R.string.warning
                    )
                )
                    .setMessage(
                        (t as YCMCEnterPINActivity).getString(
                            R.string.forget_pin_advise_text_with_yandex
                        )
                    )
                    .setNegativeButton((t as YCMCEnterPINActivity).getString(R.string.cancel), DialogActionClickListener(0))
                    .setPositiveButton((t as YCMCEnterPINActivity).getString(R.string.yes), EnterPinSuccessListener((t as YCMCEnterPINActivity)))
                    .show()
            }
            1 -> {
                // Reads the path from a string resource and applies it through encodedPath, which
                // replaces any path in the configured base URL. The resource text must already be
                // URL-encoded, because it is not escaped. Host and scheme come from the base URL.
                val path = (t as YCMCLoginActivity).getResources().getString(R.string.iam_identity_federations)

                val uri = Uri.parse(AppProviders.appSettings.baseUrl).buildUpon().encodedPath(path)
                    .build()
                (t as YCMCLoginActivity).startActivity(Intent(Intent.ACTION_VIEW, uri), null)

                (t as YCMCLoginActivity).modalDialog?.hide()
            }
            // Acceptance is delegated to the fragment's view model, which must be an
            // AuthSdkViewModel.
            2 -> {
                ((t as AuthSdkFragment).viewModel as AuthSdkViewModel).onAcceptClicked()
            }
            3 -> {
                (t as DomikActivity).onSupportNavigateUp()
            }
            // The report is sent before the input check, so it also fires for an empty captcha.
            4 -> {
                (t as CaptchaFragment).also {
                    it.statefulReporter.reportNext()
                }
                val str = (t as CaptchaFragment).captchaInput.text.toString()
                // TextUtils.isEmpty only rejects null or zero length. For example, "" posts the
                // local captcha_empty error, but " " is passed on to authorizeByPassword.
                if (TextUtils.isEmpty(str)) {
                    ((t as CaptchaFragment).viewModel as CaptchaViewModel).errors.postValue(
                        UiError("local.captcha_empty", 0)
                    )
                } else {
                    ((t as CaptchaFragment).viewModel as CaptchaViewModel).authorizeByPassword(
                        ((t as CaptchaFragment).currentTrack as AuthTrack).withAnalytics(AnalyticsFromValue.CAPTCHA),
                        str, false
                    )
                }
            }
            // Records the registration message before routing.
            5 -> {
                (t as IdentifierFragment).also {
                    it.statefulReporter.reportMessage(DomikStatefulReporter.Message.registration)
                }
                val domikRouter = (t as IdentifierFragment).component().domikRouter
                // The current track must be an AuthTrack, or the cast throws.
                val track = (t as IdentifierFragment).currentTrack as AuthTrack
                // Builds a RegTrack from the AuthTrack's properties, ids, login data, phone,
                // account, source and mailing flag. The remaining fields are null or false, and
                // the stage is REGISTRATION.
                domikRouter.goToRegistration(
                    RegTrack(
                        track.properties, track.trackId, track.login, track.password, track.maskedLogin,
                        null, null, null, track.phoneNumber, RegTrack.RegTrackStage.REGISTRATION,
                        track.masterAccount, track.authSource, null, null, false, track.unsubscribeMailing
                    ), true
                )
            }
            // Clears the error flag and restores the progress and web views, hiding the error
            // view, before reload runs.
            6 -> {
                (t as WebViewActivity).webViewClient.hasError = false
                (t as WebViewActivity).viewController.ui.progressView.setVisibility(View.VISIBLE)
                (t as WebViewActivity).viewController.ui.webView.setVisibility(View.VISIBLE)
                (t as WebViewActivity).viewController.ui.errorView.setVisibility(View.GONE)
                (t as WebViewActivity).webView.reload()
            }
            else -> {
                (t as SlothUiController).onButtonClick?.invoke()
            }
        }
    }
}
