/*
 * Screen that introduces magic-link sign-in. It shows intro text containing the track's login and
 * an unsubscribe-from-mailing checkbox. The next button goes to UnsubscribeMailingClickListener,
 * which reads the checkbox when tapped and submits the updated track.
 */
package com.yandex.passport.internal.ui.domik.lite

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.yandex.passport.R
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.domik.LiteTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.DomikTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.legacy.LegacyViewUtils

class SendMagicLinkFragment : BaseDomikFragment<BaseDomikViewModel, DomikTrack>() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(
        component().domikDesignProvider.sendMagicLinkLayout, container, false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The login is HTML-formatted before it goes into the string because the result is parsed
        // by Html.fromHtml.
        val endPart = getString(
            R.string.passport_lite_intro_text,
            LegacyViewUtils.formatForHtml((currentTrack as LiteTrack).login)
        )
        view.findViewById<TextView>(R.id.text_message).text = Html.fromHtml(endPart)

        // The checkbox is made visible here, so the listener's hidden case applies only if
        // something hides it later.
        val checkbox = view.findViewById<CheckBox>(R.id.checkbox_unsubscribe_mailing).apply {
            visibility = View.VISIBLE

        }
        // The listener receives the checkbox itself and reads its state at click time, not when it
        // is attached.
        nextButton.setOnClickListener(UnsubscribeMailingClickListener(this,checkbox))
    }

    override fun createViewModel(component: PassportProcessGlobalComponent): BaseViewModel {
        return component().newSendMagicLinkVewModel()
    }

    override fun getScreenId(): Int {
        return 27
    }

    override fun handlesError(errorCode: String): Boolean = false

    companion object {
        val TAG: String = SendMagicLinkFragment::class.java.canonicalName
    }
}
