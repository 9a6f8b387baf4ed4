/*
 * Runs one of five click handlers, chosen by action, against target. Each branch first casts
 * target to the type that branch needs, so a mismatched target throws ClassCastException only when
 * the view is clicked.
 */
package clickhandlers

import android.view.View
import com.yandex.passport.internal.ui.base.NavigationAction
import com.yandex.passport.internal.ui.domik.accountnotfound.AccountNotFoundArgs
import com.yandex.passport.internal.ui.domik.choosepassword.BaseChoosePasswordFragment
import com.yandex.passport.internal.ui.domik.common.DomikCommonFragment
import com.yandex.passport.internal.ui.domik.suggestions.AccountSuggestionsFragment
import com.yandex.passport.internal.ui.social.gimap.GimapFragment
import com.yandex.passport.internal.ui.social.gimap.MailGIMAPActivity
import ru.yandex.cloud.mobile_core.core_app.pages.enter_pin.YCMCEnterPINActivity

class ActionClickListener(val action: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        val t = target
        when (action) {
            // Finishes the PIN activity with a false result.
            0 -> { (t as YCMCEnterPINActivity).finishWithResult(false) }
            1 -> { (t as BaseChoosePasswordFragment<*, *>).submitTrimmedPassword() }
            2 -> {
                (t as DomikCommonFragment).also {
                    // The report is sent before submitForm, because also runs on the same fragment
                    // and then passes it on.
                    it.statefulReporter.reportNext()
                }.submitForm()
            }
            // Every action other than 0 to 3 falls to the next branch, which needs target to be a
            // GimapFragment hosted by a MailGIMAPActivity.
            3 -> { (t as AccountSuggestionsFragment).onNotMyAccountClick() }
            else -> {
                ((t as GimapFragment).requireActivity() as MailGIMAPActivity)
                    .showFragment(NavigationAction(AccountNotFoundArgs(2), "n", true))
            }
        }
    }
}
