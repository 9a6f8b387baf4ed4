/*
 * Finishes an activity with an OK result, picked by the integer kind. Kind 0 returns from
 * DomikActivity with only the extra forbidden_web_am_for_this_auth set to true. Any other kind
 * takes a MasterAccount, reports a GIMAP success event with its uid and returns a full DomikResult
 * bundle from MailGIMAPActivity.
 */
package com.yandex.passport.internal.ui.domik

import android.app.Activity
import android.content.Intent
import androidx.collection.ArrayMap
import com.yandex.passport.api.LoginAction
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.analytics.AnalyticsEvents
import com.yandex.passport.internal.ui.BaseActivity
import com.yandex.passport.internal.ui.util.Consumer
import com.yandex.passport.internal.ui.social.gimap.MailGIMAPActivity
import java.util.EnumSet

/**
 * Unlike the sibling callbacks, the target comes first and the kind second, so constructor calls
 * must keep this order.
 */
internal class MailGimapResultCallback(@JvmField val target: BaseActivity, @JvmField val kind: Int) : Consumer<Any?> {
    override fun onChanged(o: Any?) {
        when (kind) {
            0 -> {
                val fallback = o as Boolean
                val activity = target as DomikActivity
                activity.setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("forbidden_web_am_for_this_auth", true)
                })
                activity.finish()
            }
            else -> {
                val masterAccount = o as MasterAccount
                val activity = target as MailGIMAPActivity
                val eventReporter = activity.eventReporter
                val params = ArrayMap<String, String>()
                // The uid is sent as a string under the key "uid", the event's only parameter.
                params.put("uid", masterAccount.uid.value.toString())
                eventReporter.analyticsTracker.trackEvent(AnalyticsEvents.GIMAP_SUCCESS, params)
                activity.setResult(Activity.RESULT_OK, Intent().apply {
                    putExtras(
                        DomikResult.createBundle(
                            DomikResultImpl(
                                masterAccount,
                                null,
                                LoginAction.MAILISH_GIMAP,
                                null,
                                null,
                                EnumSet.noneOf(DomikFlag::class.java)
                            )
                        )
                    )
                })
                // finish runs after setResult, so the OK intent with the bundle is what the caller
                // receives.
                activity.finish()
            }
        }

    }
}
