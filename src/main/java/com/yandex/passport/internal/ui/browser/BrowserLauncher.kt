/*
 * Chooses a browser and opens URLs in it for the social login flow, and builds the intents and
 * URIs that flow uses. getBrowserPackageName asks the PackageManager who handles a fixed https
 * VIEW intent and matches the answer against the BrowserPackage entries. openExternalUrl uses that
 * package as the target of a Custom Tabs intent, falls back to a plain VIEW intent, and reports
 * the outcome as an OpenUrlResult. The redirect prefix and the auth URI both take their scheme
 * from the app's own package name. The object keeps no state, so its methods can be called in any
 * order.
 */
package com.yandex.passport.internal.ui.browser

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils

import logging.LogLevel
import logging.Logger

import androidx.browser.customtabs.CustomTabsIntent

object BrowserLauncher {
    @JvmStatic
    fun createIntent(context: Context, uri: Uri, targetPackageName: String?, skipSettingTargetPackageName: Boolean): Intent {
        // The extras are stored under plain string keys, so whatever reads this intent must use
        // exactly the same spellings.
        val intent = Intent(context, SocialBrowserActivity::class.java)
        intent.setData(uri)
        intent.putExtra("target-package-name", targetPackageName)
        intent.putExtra("skip-setting-target-package-name", skipSettingTargetPackageName)
        return intent
    }

    @JvmStatic
    fun getBrowserPackageName(packageManager: PackageManager): String? {
        val uri = Uri.parse("https://yandex.ru/")
        val intent = Intent("android.intent.action.VIEW", uri)
        // resolveActivity gives the single default handler, which may be an app outside
        // BrowserPackage; in that case the ranking below decides.
        val resolveInfo = packageManager.resolveActivity(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY or PackageManager.MATCH_ALL
        )
        // The default browser wins if it is a known one.
        if (resolveInfo != null) {
            val packageName = resolveInfo.activityInfo.packageName
            for (browserPackage in BrowserPackage.values()) {
                // TextUtils.equals also accepts a null package name without throwing.
                if (TextUtils.equals(packageName, browserPackage.packageName)) {
                    return packageName
                }
            }
        }
        val resolveInfos = packageManager.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY or PackageManager.MATCH_ALL
        )
        // Otherwise the installed known browser with the lowest enum position is chosen.
        var bestPackage: BrowserPackage? = null
        // The choice depends on enum order, not on query order: if entries with ordinals 7 and 0
        // are both installed, ordinal 0 wins. The result is null when no handler matches any
        // entry.
        for (candidateInfo in resolveInfos) {
            for (candidate in BrowserPackage.values()) {
                if (candidateInfo.activityInfo.packageName == candidate.packageName &&
                    (bestPackage == null || bestPackage.ordinal > candidate.ordinal)
                ) {
                    bestPackage = candidate
                }
            }
        }
        return bestPackage?.packageName
    }

    @JvmStatic
    fun getRedirectUrlPrefix(context: Context): String {
        return String.format(
            "%s.%s://%s/",
            *arrayOf(context.getPackageName(), "passport", "social")
        )
    }

    @JvmStatic
    fun getAuthUri(context: Context): Uri {
        return Uri.Builder()
            .scheme("${context.getPackageName()}.${"passport"}")
            .authority("n2b_auth")
            .build()
    }

    @JvmStatic
    fun isYandexBrowserDefault(packageManager: PackageManager): Boolean {
        // Only the first seven enum entries count here, so any other default browser yields false.
        val yandexPackages = setOf(
            BrowserPackage.YA_BRO, BrowserPackage.YA_BRO_BETA,
            BrowserPackage.YA_BRO_ALPHA, BrowserPackage.YA_SEARCHAPP,
            BrowserPackage.YA_SEARCHAPP_BETA, BrowserPackage.YA_START,
            BrowserPackage.YA_START_BETA
        )
        return if (yandexPackages.isEmpty()) {
            false
        } else {
            // This checks only the resolved default handler, not the installed list, and it
            // returns false when nothing resolves.
            val resolveInfo = packageManager.resolveActivity(
                Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("https://yandex.ru/")
                ), 65536
            )
            val activityInfo = resolveInfo?.activityInfo
            val packageName = activityInfo?.packageName
            if (packageName != null) {
                if (yandexPackages.isEmpty()) {
                    false
                } else {
                    val iterator = yandexPackages.iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next().packageName == packageName) {
                            return true
                        }
                    }
                    return false
                }
            } else {
                false
            }
        }
    }

    @JvmStatic
    fun openExternalUrl(context: Context, url: String): OpenUrlResult {
        val uri = Uri.parse(url)
        val targetPackageName: String? = try {
            // The package may be null, and setPackage(null) leaves the intent open so the system
            // picks the handler.
            val bestBrowserPackage = getBrowserPackageName(context.getPackageManager())
            val browserOptions = CustomTabsIntent.Builder().build()
            // FLAG_ACTIVITY_NEW_TASK is needed because the context might not be an Activity.
            browserOptions.intent.setPackage(bestBrowserPackage).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            browserOptions.intent.data = uri
            context.startActivity(browserOptions.intent, browserOptions.startAnimationBundle)
            bestBrowserPackage
        } catch (exception: Exception) {
            // Any exception from the first attempt leads here, whether it came from the browser
            // lookup or from startActivity.
            try {
                if (Logger.delegate.isEnabled()) {
                    Logger.log(
                        LogLevel.ERROR,
                        null,
                        "Error searching for the best browser. Fallback to startActivity",
                        exception
                    )
                }
                context.startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        uri
                    ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
                // A null target means no specific browser was chosen.
                null
            } catch (fallbackException: Exception) {
                // This return leaves the method directly, so the debug log below is skipped on
                // failure.
                return OpenUrlResult.Failure
            }
        }
        if (Logger.delegate.isEnabled()) {
            Logger.log(LogLevel.DEBUG, null, "OpenExternalUrl: $uri")
        }
        return OpenUrlResult.Success(targetPackageName)
    }

    sealed interface OpenUrlResult {
        object Failure : OpenUrlResult

        /**
         * targetPackageName is null when the fallback ran or when no known browser was found.
         */
        data class Success(val targetPackageName: String?) : OpenUrlResult
    }

    /**
     * Declaration order sets the priority in getBrowserPackageName, so reordering the entries
     * changes which browser is picked.
     */
    enum class BrowserPackage(val packageName: String) {
        YA_BRO("com.yandex.browser"),
        YA_BRO_BETA("com.yandex.browser.beta"),
        YA_BRO_ALPHA("com.yandex.browser.alpha"),
        YA_SEARCHAPP("com.yandex.searchapp"),
        YA_SEARCHAPP_BETA("com.yandex.searchapp.beta"),
        YA_START("ru.yandex.searchplugin"),
        YA_START_BETA("ru.yandex.searchplugin.beta"),
        CHROME("com.android.chrome"),
        CHROME_BETA("com.android.chrome.beta"),
        CHROME_DEV("com.android.chrome.dev"),
        FIREFOX("org.mozilla.firefox"),
        HUAWEI("com.huawei.browser"),
        XIAOMI("com.mi.globalbrowser"),
        OPERA("com.opera.browser"),
        SAMSUNG("com.sec.android.app.sbrowser")
    }
}
