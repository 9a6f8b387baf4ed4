/*
 * Handles a dialog button press for an activity. Action 0 leaves the PIN screen for the main
 * screen, and any other action retries authorization by track id.
 */
package clickhandlers

import android.content.DialogInterface
import android.content.Intent
import androidx.lifecycle.viewModelScope
import com.yandex.passport.internal.ui.authbytrack.AuthByTrackActivity
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.launch
import ru.yandex.cloud.mobile_core.core_app.pages.enter_pin.YCMCEnterPINActivity
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity

class DialogClickListener(val target: AppCompatActivity, val action: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val t = target
        when (action) {
            0 -> {
                (t as YCMCEnterPINActivity).startActivity(Intent(t, YCMCMainActivity::class.java))
                // Finishing removes the PIN activity, so it is not left beneath the main screen.
                t.finish()
            }
            else -> {
                (t as AuthByTrackActivity).run {
                    // Copies viewModel and trackId into locals before launching, so the coroutine
                    // uses the values read at click time.
                    val viewModel = viewModel
                    val trackId = trackId
                    // Runs in viewModelScope, so the call is cancelled if the view model is
                    // cleared.
                    viewModel.viewModelScope.launch {
                        viewModel.authorizeByTrackId(trackId)
                    }
                }
            }
        }
    }
}
