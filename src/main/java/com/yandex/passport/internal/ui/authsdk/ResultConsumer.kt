package com.yandex.passport.internal.ui.authsdk

import android.content.Intent
import com.yandex.passport.internal.ui.domik.lite.LiteMessageSentFragment
import com.yandex.passport.internal.ui.util.Consumer

// Kind 0 finishes the auth SDK activity with an access-denied result; any other kind toggles the errors view.
class ResultConsumer(private val kind: Int, private val owner: Any) : Consumer<Any?> {
    override fun accept(o: Any?) {
        when (kind) {
            0 -> {
                val activity = owner as AuthSdkActivity
                val data = Intent()
                data.putExtra("com.yandex.auth.OAUTH_TOKEN_ERROR", true)
                data.putExtra("com.yandex.auth.OAUTH_TOKEN_ERROR_MESSAGES", kotlin.arrayOf("access_denied"))
                // The errors are copied into an ArrayList, so the extra is stored as a
                // Serializable snapshot.
                data.putExtra("com.yandex.auth.FLOW_ERRORS", ArrayList(activity.commonViewModel.flowErrors))
                // RESULT_OK is sent even on denial. The error extras carry the failure.
                activity.setResult(android.app.Activity.RESULT_OK, data)
                activity.finish()
            }
            else -> {
                // The value must be a List, or this throws. An empty list hides the next button, which opens the mail apps.
                o as List<*>
                val fragment = owner as LiteMessageSentFragment
                fragment.nextButton.setVisibility(if (o.isNotEmpty()) android.view.View.VISIBLE else android.view.View.GONE)
            }
        }
    }
}
