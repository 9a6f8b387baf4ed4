package callbacks

import android.widget.ScrollView
import androidx.fragment.app.Fragment
import com.yandex.passport.internal.ui.domik.identifier.IdentifierUi

/**
 * A step posted to run after the current UI callback. Kind 1: after an edit of the login on the
 * identifier screen ([owner] its views, [target] the screen), the form scrolls so the next button
 * stays in sight, the way the username screens scroll to their field; nothing once the screen is gone.
 */
class ActionRunnable(private val owner: Any, private val kind: Int, private val target: Any) : Runnable {

    override fun run() {
        when (kind) {
            1 -> {
                val ui = owner as IdentifierUi
                if ((target as Fragment).view == null) return
                (ui.scrollView as ScrollView).smoothScrollTo(0, ui.nextButton.bottom)
            }
        }
    }
}
