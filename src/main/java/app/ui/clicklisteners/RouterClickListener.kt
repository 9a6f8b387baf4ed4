package app.ui.clicklisteners

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.yandex.passport.internal.ui.base.BottomSheetActivity
import com.yandex.passport.internal.ui.domik.O_2
import com.yandex.passport.internal.ui.domik.h_2
import com.yandex.passport.internal.ui.domik.identifier.i_2
import com.yandex.passport.internal.ui.domik.identifier.l_2
import com.yandex.passport.internal.ui.domik.lite.g_2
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
    /**
     * The target must match the type its action expects, or the cast throws ClassCastException.
     */
    override fun onClick(view: View?) {
        when(action) {
            0 -> {
                (target as YCMCLoginActivity).apply {
                    val dialog = ModalDialog(this)
                    modalDialog = dialog
                    dialog.setMessage(resources.getString(R.string.auth_progress_message))
                    dialog.show()
                    // onClick runs on the UI thread, so runOnUiThread runs the runnable at once,
                    // after the dialog is stored and given its message.
                    runOnUiThread(ActivityRunnable(0, this))
                }
            }
            1 -> {
                (target as YCMCMainActivity).apply {
                    // The `!!` throws NullPointerException if no loader dialog has been set.
                    loaderDialog!!.let {
                        logout(it, YCMCMainActivity.OpenRegistrationCallback(this))
                    }
                }
            }
            2 -> {
                (target as i_2).apply {
                    r0.l()
                    val login = w0.c.text.toString()

                    // A blank login reports the "login.empty" error and stays on this screen. A
                    // non-blank login is used untrimmed.
                    if (login.isBlank()) {
                        i0(com.yandex.passport.internal.ui.k_2("login.empty", 0))
                    } else {
                        val savedLogin = A0_3
                        // The saved login is reused only when the typed text equals its a exactly.
                        if (savedLogin != null && TextUtils.equals(login, savedLogin.a)) {
                            // When the saved login has a b, the track is rebuilt with b and c.
                            // Otherwise the current track is used unchanged.
                            val track = if (A0_3!!.b != null) {
                                h_2.o(
                                    (p0_3 as h_2).p(com.yandex.passport.internal.analytics.a_2.g).v(A0_3!!.b),
                                    null, null, false, null, null, null, 0, null, null, null, null, false,
                                    null, null, null, A0_3!!.c, 0, false, 458751
                                )
                            } else {
                                p0_3 as h_2
                            }
                            val viewModel = h0 as l_2
                            l_2.t(
                                viewModel,
                                h_2.o(
                                    track, null, A0_3!!.a, false, null, null, null, 0, null, null, null, null, false,
                                    null, null, null, null, 0, false, 524275
                                )
                            )
                        } else {
                            // Any other login starts from a track built only from the current
                            // track's f, plus the typed login.
                            val viewModel = h0 as l_2
                            l_2.t(
                                viewModel,
                                h_2.o(
                                    h_2.a_2.a((p0_3 as h_2).f, null), null, login, false, null, null, null, 0,
                                    null, null, null, null, false, null, null, null, null, 0, false, 524275
                                )
                            )
                        }
                    }
                }
            }
            else -> {
                (target as g_2).apply {
                    val context = requireContext()
                    val theme = (p0_3 as O_2).f.e
                    val intent = Intent(context, BottomSheetActivity::class.java)
                    intent.putExtra("extra_dialog_type", BottomSheetActivity.a_2.OPEN_WITH)
                    intent.putExtras(Bundle())
                    intent.putExtra("extra_theme", theme)
                    startActivity(intent)
                }
            }
        }
    }
}
