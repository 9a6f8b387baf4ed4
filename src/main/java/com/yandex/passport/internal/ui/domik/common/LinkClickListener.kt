/*
 * Routes a view click by the type code fixed at construction: SUGGEST_CLICK hands payload, as a
 * String, to the suggestion adapter's listener, and any other code opens the FrontendClient's
 * browser URL with an ACTION_VIEW intent from the fragment's activity.
 */
package com.yandex.passport.internal.ui.domik.common

import android.content.Intent
import android.net.Uri
import android.view.View
import com.yandex.passport.internal.network.client.FrontendClient
import com.yandex.passport.internal.ui.domik.common.SuggestLoginAdapter.SuggestViewHolder
import com.yandex.passport.internal.ui.domik.lite.LiteMessageSentFragment

/** Handles a click on a suggestion or on the link shown after a lite message was sent. */
class LinkClickListener(
    private val target: Any,
    private val type: Int,
    private val payload: Any
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            // Target and payload are cast only here, so a pair that doesn't match the type throws
            // ClassCastException on click, not at construction.
            SUGGEST_CLICK ->
                (target as SuggestViewHolder).adapter.listener.onSuggestClick(payload as String)
            else -> {
                val frontendClient = payload as FrontendClient
                val act = (target as LiteMessageSentFragment).requireActivity()
                act.startActivity(Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(frontendClient.urls.browserUrl())
                ).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
            }
        }
    }

    companion object {
        const val SUGGEST_CLICK = 0
    }
}
