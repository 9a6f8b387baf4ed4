/*
 * Kind 0 shows the activity's web view; any other kind loads the settings provider's appVersion
 * into that web view.
 */
package app.jsbridge

import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity

class MainActivityRunnable(private val activity: YCMCMainActivity, private val kind: Int) :
    Runnable {
    override fun run() {
        when(kind) {
            0 -> activity.showWebView()
            else -> activity.getWebView().loadUrl(activity.getSettingsProvider().appVersion)
        }
    }
}
