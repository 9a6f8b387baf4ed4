package com.yandex.passport.internal.ui.browser

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.browser.customtabs.CustomTabsIntent
import java.lang.ref.WeakReference

/**
 * Opens a social provider's login page (the intent's data) in a browser and returns the redirect
 * that [SocialBrowserDataActivity] forwards here as the "uri" extra: RESULT_OK with the uri as data.
 * Coming back from the browser without a redirect cancels, after a short wait that the data
 * activity stops when the redirect is on its way.
 */
class SocialBrowserActivity : Activity() {

    private var browserOpened = false

    /** The first resume follows the browser launch at once and is not a return from it. */
    private var skipNextResume = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        browserOpened = savedInstanceState?.getBoolean(KEY_BROWSER_OPENED) ?: false
        if (savedInstanceState == null) {
            val redirect = intent.getParcelableExtra<Uri>(EXTRA_URI)
            if (redirect != null) {
                finishWithRedirect(redirect)
                return
            }
            openBrowser()
        }
    }

    private fun openBrowser() {
        val uri = intent.data
        if (uri == null) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        val tabsIntent = CustomTabsIntent.Builder().build()
        val skipPackage = intent.getBooleanExtra(EXTRA_SKIP_TARGET_PACKAGE, false)
        val targetPackage = intent.getStringExtra(EXTRA_TARGET_PACKAGE)
        if (!skipPackage && targetPackage != null) {
            tabsIntent.intent.setPackage(targetPackage)
        }
        tabsIntent.intent.data = uri
        try {
            startActivity(tabsIntent.intent, tabsIntent.startAnimationBundle)
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
        browserOpened = true
        skipNextResume = true
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val redirect = intent.getParcelableExtra<Uri>(EXTRA_URI)
        if (redirect != null) {
            cancelPending()
            finishWithRedirect(redirect)
        }
    }

    override fun onResume() {
        super.onResume()
        if (skipNextResume) {
            skipNextResume = false
            return
        }
        if (browserOpened && !isFinishing) {
            // Back from the browser: unless a redirect arrives meanwhile, the login was cancelled.
            val cancel = Runnable {
                setResult(RESULT_CANCELED)
                finish()
            }
            cancelPending()
            pendingRunnableRef = WeakReference(cancel)
            handler.postDelayed(cancel, CANCEL_DELAY_MS)
        }
    }

    override fun onPause() {
        super.onPause()
        cancelPending()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_BROWSER_OPENED, browserOpened)
    }

    override fun onDestroy() {
        cancelPending()
        super.onDestroy()
    }

    private fun finishWithRedirect(redirect: Uri) {
        setResult(RESULT_OK, Intent().setData(redirect))
        finish()
    }

    private fun cancelPending() {
        pendingRunnableRef?.get()?.let { handler.removeCallbacks(it) }
        pendingRunnableRef = null
    }

    companion object {
        private const val EXTRA_URI = "uri"
        private const val EXTRA_TARGET_PACKAGE = "target-package-name"
        private const val EXTRA_SKIP_TARGET_PACKAGE = "skip-setting-target-package-name"
        private const val KEY_BROWSER_OPENED = "browser-opened"
        private const val CANCEL_DELAY_MS = 1000L

        @JvmField
        val handler = Handler(Looper.getMainLooper())

        @JvmField
        var pendingRunnableRef: WeakReference<Runnable>? = null
    }
}
