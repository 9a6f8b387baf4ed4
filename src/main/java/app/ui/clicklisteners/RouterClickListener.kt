/*
 * Hands a click to one of four handlers chosen by an integer code. The handlers start sign-in
 * behind a progress dialog, log out into registration, check the identifier field and pass an
 * AuthTrack to its view model, or open a bottom-sheet chooser. Each branch casts [target] to its
 * expected type, so the code and the target must be paired correctly. Code 3 and every higher code
 * reach the last handler.
 */
package app.ui.clicklisteners

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.yandex.passport.internal.ui.base.BottomSheetActivity
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.LiteTrack
import com.yandex.passport.internal.ui.domik.identifier.IdentifierFragment
import com.yandex.passport.internal.ui.domik.identifier.IdentifierViewModel
import com.yandex.passport.internal.ui.domik.lite.LiteMessageSentFragment
import app.ui.tasks.ModalDialog
import ru.yandex.cloud.mobile_core.core_app.R
import ru.yandex.cloud.mobile_core.core_app.pages.login.YCMCLoginActivity
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity
import runnables.ActivityRunnable

// Shared click listener; [action] selects which screen's handler runs on [target].
class RouterClickListener(
    private val action: Int,
    private val target: Any
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(action) {
            0 -> {
                (target as YCMCLoginActivity).apply {
                    // The dialog is stored on the activity before it is shown, so later code on
                    // the activity can reach it.
                    val dialog = ModalDialog(this)
                    modalDialog = dialog
                    dialog.setMessage(resources.getString(R.string.auth_progress_message))
                    dialog.show()
                    // A click handler already runs on the UI thread, so runOnUiThread runs the
                    // runnable at once, after the dialog is shown.
                    runOnUiThread(ActivityRunnable(0, this))
                }
            }
            1 -> {
                (target as YCMCMainActivity).apply {
                    // loaderDialog must not be null here. logout then runs with a callback that
                    // opens registration instead of login.
                    loaderDialog!!.let {
                        logout(it, YCMCMainActivity.OpenRegistrationCallback(this))
                    }
                }
            }
            2 -> {
                (target as IdentifierFragment).apply {
                    // The next event is reported before validation, so an empty submission is
                    // counted too.
                    statefulReporter.reportNext()
                    val login = ui.loginInput.text.toString()

                    // isBlank treats input made only of whitespace as empty. That input shows the
                    // empty-login error and no track is built.
                    if (login.isBlank()) {
                        showError(UiError("login.empty", 0))
                    } else {
                        val savedLogin = smartlockResult
                        // The saved login is reused only when the typed text equals it exactly (the
                        // smartlock result put it into the field as its token).
                        if (savedLogin != null && TextUtils.equals(login, savedLogin.token)) {
                            // When the saved login has a display name, the track is rebuilt with it
                            // and the saved secret. Otherwise the current track is used unchanged.
                            val track = if (smartlockResult!!.displayName != null) {
                                (currentTrack as AuthTrack).withAnalyticsFromValue(AnalyticsFromValue.SMARTLOCK)
                                    .withDisplayName(smartlockResult!!.displayName)
                                    .copy(password = smartlockResult!!.login)
                            } else {
                                currentTrack as AuthTrack
                            }
                            val viewModel = viewModel as IdentifierViewModel
                            // Both branches give the view model a track whose login equals the
                            // typed text and whose isForcePasswordChange is false. In this branch
                            // the token and the typed text are equal, so either one serves as the
                            // login.
                            IdentifierViewModel.onTrackReady(
                                viewModel,
                                track.copy(login = smartlockResult!!.token, isForcePasswordChange = false)
                            )
                        } else {
                            // Any other login starts from a track built only from the current
                            // track's properties, plus the typed login.
                            val viewModel = viewModel as IdentifierViewModel
                            IdentifierViewModel.onTrackReady(
                                viewModel,
                                AuthTrack.create((currentTrack as AuthTrack).properties, null)
                                    .copy(login = login, isForcePasswordChange = false)
                            )
                        }
                    }
                }
            }
            else -> {
                (target as LiteMessageSentFragment).apply {
                    val context = requireContext()
                    // The current track must be a LiteTrack. Its theme goes to the bottom sheet
                    // with the OPEN_WITH dialog type under fixed string extra keys.
                    val theme = (currentTrack as LiteTrack).properties.theme
                    val intent = Intent(context, BottomSheetActivity::class.java)
                    intent.putExtra("extra_dialog_type", BottomSheetActivity.DialogType.OPEN_WITH)
                    intent.putExtras(Bundle())
                    intent.putExtra("extra_theme", theme)
                    startActivity(intent)
                }
            }
        }
    }
}
