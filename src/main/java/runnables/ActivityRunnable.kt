package runnables

import androidx.navigation.fragment.NavHostFragment
import ru.yandex.cloud.mobile_core.core_app.R
import ru.yandex.cloud.mobile_core.core_app.pages.login.YCMCLoginActivity
import ru.yandex.cloud.mobile_core.core_app.pages.login.fragments.YCMCLoginFragment

/**
 * UI-thread step of the login screen. Kind 0 (target YCMCLoginActivity): starts the account login
 * on the login page shown in the activity's navigation host.
 */
class ActivityRunnable(val kind: Int, val target: Any) : Runnable {
    override fun run() {
        val activity = target as YCMCLoginActivity
        val host = activity.supportFragmentManager.findFragmentById(R.id.ycmc_login_nav_host) as NavHostFragment?
        val page = host?.childFragmentManager?.fragments?.firstOrNull { it is YCMCLoginFragment } as YCMCLoginFragment?
        page?.loginWithLastAccount()
    }
}
