package com.yandex.passport.internal.ui.bouncer.error

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.yandex.passport.R
import com.yandex.passport.internal.ui.bouncer.BouncerWishSource
import com.yandex.passport.internal.ui.bouncer.model.BouncerEvent2
import com.yandex.passport.internal.ui.bouncer.model.BouncerState
import viewdsl.ViewProvider

/**
 * Says that the chosen account cannot be used here; its button leaves the sheet
 * ([BouncerEvent2.WrongAccountEvent]).
 */
internal class WrongAccountSlab(
    activity: Activity,
    private val eventConsumer: BouncerWishSource,
) : ViewProvider {

    private val button = Button(activity).apply {
        setText(R.string.passport_account_selector_title)
        setOnClickListener { eventConsumer.handleEvent(BouncerEvent2.WrongAccountEvent) }
    }

    override val root: View = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        addView(TextView(activity).apply {
            gravity = Gravity.CENTER
            setText(R.string.passport_bouncer_wrong_account)
        })
        addView(button)
    }

    // The state carries nothing to show: the sheet's text is fixed.
    fun render(state: BouncerState.WrongAccount) = Unit
}
