/*
 * Runs one small UI action chosen by the action code against target. Code 2 moves accessibility
 * focus to a ViewGroup's fourth child, and 1 shows the soft keyboard for a View. Code 0 lists the
 * apps able to send mail and posts them through the MailAppsLoader's main-thread handler, and any
 * other code collapses a Toolbar's action view. The target's type must match the code, or the cast
 * throws.
 */
package com.yandex.passport.internal.interaction

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.widget.Toolbar
import callbacks.CallbackRunnable
import com.yandex.passport.internal.ui.domik.openwith.OpenWithItem
import com.yandex.passport.legacy.LegacyViewUtils
import logging.LogLevel
import logging.LogTag

internal class UiActionRunnable(
    val action: Int,
    val target: Any
) : Runnable {
    override fun run() {
        when (action) {
            2 -> {
                val viewGroup = target as ViewGroup
                // The child at index 3 exists only when there are at least four children;
                // otherwise nothing happens.
                if (viewGroup.childCount > 3) {
                    viewGroup.getChildAt(3)?.let { view ->
                        view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
                        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
                    }
                }
            }
            1 -> {
                val view = target as View
                LegacyViewUtils.showSoftKeyboard(view)
            }
            0 -> {
                val mailAppsLoader = target as MailAppsLoader
                val handler = mailAppsLoader.handler
                val defaultApps = emptyList<OpenWithItem>()
                val context = mailAppsLoader.context
                try {
                    // A SENDTO intent with a mailto URI matches activities that compose mail, so
                    // the query returns mail clients.
                    val intent = Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "noreply@mail.example", null))
                    val packageManager = context.packageManager
                    val queryIntentActivities = packageManager.queryIntentActivities(intent, 0)
                    // When no activity matches, an empty list is still posted, so the loader gets
                    // an answer in this case too.
                    if (queryIntentActivities.isEmpty()) {
                        handler.post(CallbackRunnable(mailAppsLoader, 1, defaultApps))
                    } else {
                        // Keyed by package name in insertion order, so an app with several
                        // matching activities appears once, at the position of its first match.
                        val loadedApps = LinkedHashMap<String, OpenWithItem>()
                        for (resolveInfo in queryIntentActivities) {
                            val packageName = resolveInfo.activityInfo.packageName
                            if (loadedApps.containsKey(packageName)) {
                                continue
                            }
                            // Dots in the label become spaces, so "Mail.App" shows as "Mail App",
                            // and the icon is converted to a Bitmap.
                            loadedApps[packageName] = OpenWithItem(
                                packageName,
                                context.packageManager.getApplicationLabel(resolveInfo.activityInfo.applicationInfo).toString().replace('.', ' '),
                                MailAppsLoader.drawableToBitmap(resolveInfo.loadIcon(packageManager)))
                        }
                        // The list is built on the current thread; only its delivery is posted to
                        // the main thread through the handler.
                        handler.post(CallbackRunnable(mailAppsLoader, 1, loadedApps.values.toList()))
                    }
                } catch (e: ActivityNotFoundException) {
                    // The failure is logged and then answered with the empty list, as in the
                    // no-match case.
                    if (LogTag.logger.isEnabled()) {
                        LogTag.log(LogLevel.ERROR, null, "chooseMailAppClient()", e)
                    }
                    handler.post(CallbackRunnable(mailAppsLoader, 1, defaultApps))
                }
            }
            else -> {
                (target as Toolbar).collapseActionView()
            }
        }
    }
}
