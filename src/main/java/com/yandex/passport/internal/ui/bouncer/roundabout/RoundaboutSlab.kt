package com.yandex.passport.internal.ui.bouncer.roundabout

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.yandex.passport.R
import com.yandex.passport.internal.ui.bouncer.BouncerWishSource
import com.yandex.passport.internal.ui.bouncer.model.AccountItem
import com.yandex.passport.internal.ui.bouncer.model.BouncerEvent2
import com.yandex.passport.internal.ui.bouncer.model.BouncerState
import viewdsl.ViewProvider

/**
 * The account list ("roundabout"): one row per account or child account, then "Add account".
 * Picking a row or the button sends the matching [BouncerEvent2]; a long press on an account offers its removal.
 */
internal class RoundaboutSlab(
    private val activity: Activity,
    private val eventSink: BouncerWishSource,
    private val deleteDialog: AccountDeleteDialog,
) : ViewProvider {

    private val list = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }

    override val root: View = ScrollView(activity).apply {
        setBackgroundResource(R.color.passport_roundabout_background)
        addView(list)
    }

    private var sheetOpened = false

    fun render(state: BouncerState.BouncerStateLoaded) {
        // The list tells the store once that its sheet opened, as the error sheet does.
        if (!sheetOpened) {
            sheetOpened = true
            eventSink.handleEvent(BouncerEvent2.SheetOpenedEvent)
        }
        list.removeAllViews()
        list.addView(TextView(activity).apply { setText(R.string.passport_account_selector_title) })
        state.accounts.forEach { item ->
            list.addView(TextView(activity).apply {
                when (item) {
                    is AccountItem.Account -> {
                        text = item.account.displayName
                        // A phonish account is picked without badges.
                        val badges = if (item.account.isPhonish) emptyList() else item.badges
                        setOnClickListener {
                            eventSink.handleEvent(BouncerEvent2.AccountSelectedEvent(item.account, badges))
                        }
                        // A long press offers to remove the account from the device.
                        setOnLongClickListener {
                            deleteDialog.show(item.account, null)
                            true
                        }
                    }

                    is AccountItem.Child -> {
                        text = item.primaryName
                        setOnClickListener {
                            eventSink.handleEvent(BouncerEvent2.ChildSelectedEvent(item, state.loginProperties))
                        }
                    }
                }
            })
        }
        list.addView(Button(activity).apply {
            setText(R.string.passport_account_selector_add_account)
            setOnClickListener { eventSink.handleEvent(BouncerEvent2.AddNewEvent) }
        })
    }
}
