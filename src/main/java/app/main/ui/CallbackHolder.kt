package app.main.ui

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.yandex.passport.internal.ui.domik.password.PasswordFragment

/**
 * The result of an activity started for [owner]. Kind 3: the web login page the password screen
 * opens (its launcher), handed to the screen's result handling under request code 102.
 */
class CallbackHolder(private val kind: Int, private val owner: Any) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            3 -> (owner as PasswordFragment).onActivityResult(102, result.resultCode, result.data)
        }
    }
}
