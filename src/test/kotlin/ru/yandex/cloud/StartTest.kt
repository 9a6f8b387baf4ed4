package ru.yandex.cloud

import android.os.Looper
import com.yandex.passport.internal.di.PassportDi
import contract.CoreApplication
import kotlinx.coroutines.runBlocking
import locator.AppProviders
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app starts (CloudApplication from the manifest) and a new user has no account: the SDK's
 * current-account call goes through its content provider, which builds the SDK's component on its
 * first call in this one process.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun newUserStartsWithoutAccount() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        assertEquals("ru.yandex.cloud.pages.MainActivity", launch?.component?.className)
        assertTrue((app as CoreApplication).core.initialized)

        val account = runBlocking { AppProviders.passportProvider.getCurrentAccount() }
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(account)
        assertNotNull(PassportDi.component)
    }
}
