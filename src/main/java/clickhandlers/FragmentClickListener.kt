package clickhandlers

import android.view.View
import androidx.fragment.app.Fragment
import com.yandex.passport.internal.ui.domik.suggestions.AccountSuggestionsFragment

/**
 * A click on a button of [fragment]. Kind 3: the next button of the account-suggestions screen shown
 * when no account was found, which goes on to a new account the way "not my account" does.
 */
class FragmentClickListener(private val kind: Int, private val fragment: Fragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            3 -> (fragment as AccountSuggestionsFragment).onNotMyAccountClick()
        }
    }
}
