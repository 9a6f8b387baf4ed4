/*
 * Acts as a short-lived relay that receives the returned data URI. It cancels a runnable pending
 * on SocialBrowserActivity, reports a start event, passes the URI on to SocialBrowserActivity
 * under the "uri" extra, and then closes itself.
 */
package com.yandex.passport.internal.ui.browser

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.yandex.passport.internal.analytics.AnalyticsEvents
import com.yandex.passport.internal.di.PassportDi


open class SocialBrowserDataActivity : Activity() {
    public final override fun onCreate(bundle: Bundle?) {
        // The pending runnable is removed before anything else, and only if the weak reference
        // still holds one, so that callback does not run once data has arrived.
        SocialBrowserActivity.pendingRunnableRef?.get()?.let { SocialBrowserActivity.handler.removeCallbacks(it) }
        super.onCreate(bundle)
        val socialBrowserReporter = PassportDi.getInstance().getSocialBrowserReporter()
        val intent = getIntent()
        socialBrowserReporter.sendEvent(
            AnalyticsEvents.SocialBrowserDataActivity.STARTED,
            "flags" to intent.getFlags().toString(),
            "task_id" to getTaskId().toString()
        )
        val data = intent.getData()
        // Forwards the received data to the existing SocialBrowserActivity.
        val intent2 = Intent(this, SocialBrowserActivity::class.java)
        intent2.putExtra("uri", data)
        // CLEAR_TOP removes any activities above an existing SocialBrowserActivity so that
        // instance receives the URI instead of a new copy being stacked.
        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent2)
        // Finishing keeps this relay out of the back stack.
        finish()
    }
}
