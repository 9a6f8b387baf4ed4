/*
 * Turns the unsubscribe checkbox state into an action code when the next button is tapped, then
 * submits the current LiteTrack with the converted unsubscribeMailing value.
 */
package com.yandex.passport.internal.ui.domik.lite

import android.view.View
import android.widget.CheckBox
import com.yandex.passport.internal.ui.domik.LiteTrack
import converters.UnsubscribeFlagConverter

class UnsubscribeMailingClickListener(
    val fragment: SendMagicLinkFragment,
    val checkbox: CheckBox
) : View.OnClickListener {

    override fun onClick(v: View) {
        // 1: checkbox hidden, 2: checked, 3: not checked
        val unsubscribeMailAction: Int
        // Any visibility other than VISIBLE counts as hidden, so INVISIBLE and GONE both give 1.
        val checkboxHidden = checkbox.visibility != View.VISIBLE
        unsubscribeMailAction = if (checkboxHidden) 1
        else if (checkbox.isChecked) 2
        else 3

        // The converter combines the track's current unsubscribeMailing with the action code, and
        // the resulting track goes to registrationInteraction.
        val track = fragment.currentTrack as LiteTrack
        (fragment.viewModel as LiteDomikViewModel2).registrationInteraction.submitCurrentTrack(
            track.withUnsubscribeMailing(
                UnsubscribeFlagConverter.convert(track.unsubscribeMailing, unsubscribeMailAction)
            )
        )
    }
}
