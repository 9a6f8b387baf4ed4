/*
 * Consumer whose behaviour is picked by type; LiteMessageSentFragment uses it with type 0 as a
 * LiveData observer. Type 0 reacts to a result by reporting magicLinkReceived and posting
 * navigation to LiteAccountPullingFragment for the fragment's current track. Any other type ends a
 * MailGIMAPActivity: it reports a mail success event carrying the provider code and returns the
 * login and configuration to the caller as an OK result.
 */
package com.yandex.passport.internal.ui.domik.lite

import com.yandex.passport.internal.analytics.DomikStatefulReporter

import common.AnalyticsParams
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.util.Pair
import com.yandex.passport.internal.analytics.MailAnalytics
import com.yandex.passport.internal.network.requester.TrackResultCallable
import com.yandex.passport.internal.ui.base.NavigationAction
import com.yandex.passport.internal.ui.domik.LiteTrack
import com.yandex.passport.internal.ui.social.gimap.GimapConfiguration
import com.yandex.passport.internal.ui.social.gimap.MailGIMAPActivity
import com.yandex.passport.internal.ui.util.Consumer

/**
 * type picks the branch. 0 needs obj to be a LiteMessageSentFragment and ignores data. Any other
 * value needs a MailGIMAPActivity and a Pair of login String and GimapConfiguration. A mismatch
 * throws ClassCastException.
 */
class LiteResultConsumer(val type: Int, val obj: Any?) : Consumer<Any> {
    override fun accept(data: Any) {
        when (type) {
            0 -> {
                val fragment = obj as LiteMessageSentFragment
                fragment.statefulReporter.reportMessage(DomikStatefulReporter.Message.magicLinkReceived)
                // The navigation target is named by LiteAccountPullingFragment.TAG, and the action
                // wraps the fragment's current track in a TrackResultCallable.
                fragment.component().domikRouter.navigator.navigationLiveData.postValue(
                    NavigationAction(
                        TrackResultCallable(
                            fragment.currentTrack as LiteTrack, 1

                        ), LiteAccountPullingFragment.TAG, true

                    )

                )
            }

            else -> {
                val pair = data as Pair<*, *>
                val activity = obj as MailGIMAPActivity
                val login = pair.first as String
                val configuration = pair.second as GimapConfiguration

                val eventReporter = activity.eventReporter
                val params = AnalyticsParams.create(eventReporter)
                params.put("provider_code", configuration.providerCode)
                // The analytics event is sent before the result is set, so it is recorded even
                // though the activity finishes right after.
                eventReporter.analyticsTracker.report(MailAnalytics.SUCCESS, params)

                val intent = Intent()
                val bundle = Bundle()
                // "authAccount" is the account-name key used by Android's AccountManager; the
                // configuration travels as a Serializable extra.
                bundle.putString("authAccount", login)
                bundle.putSerializable("configuration_to_relogin_with", configuration)
                intent.putExtras(bundle)
                // The result has to be set before finish() for the calling activity to receive it.
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
        }
    }
}
