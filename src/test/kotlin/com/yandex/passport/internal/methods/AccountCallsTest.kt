package com.yandex.passport.internal.methods

import com.yandex.passport.api.exception.MasterAccountNotFoundException
import android.accounts.Account
import androidx.core.os.bundleOf
import com.yandex.passport.internal.AccountConstants
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.core.accounts.AccountUserData
import com.yandex.passport.internal.core.accounts.AndroidAccountManagerHelper
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.entities.Uid
import kotlinx.coroutines.runBlocking
import locator.AppProviders
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * With an account stored on the device, the app's client API object finds it by uid and makes it
 * current, through the SDK's content provider and its performers; an unknown uid fails with the
 * SDK's not-found exception.
 */
@RunWith(RobolectricTestRunner::class)
class AccountCallsTest {
    /** The SDK's component is process-wide; this test's application builds its own on the first call. */
    @Before
    @After
    fun dropComponent() {
        PassportDi.component = null
    }

    @Test
    fun storedAccountIsFoundAndMadeCurrent() {
        val app = RuntimeEnvironment.getApplication()
        val uid = Uid.of(Environment.PRODUCTION, 4200L)
        // Stored as AccountsSaver writes it (Robolectric's AccountManager has no account visibility).
        AndroidAccountManagerHelper(app).addAccount(
            Account("ann", AccountConstants.ACCOUNT_TYPE),
            "master-token",
            bundleOf(
                AccountUserData.UID to uid.toSerializedString(),
                AccountUserData.USER_INFO_BODY to """{"uid":4200,"display_name":"Ann","display_login":"ann"}""",
            ),
        )
        val passport = AppProviders.passportProvider

        runBlocking {
            assertEquals("Ann", passport.passportApi.getAccount(uid).getOrThrow().primaryDisplayName)
            passport.setCurrentAccount(uid)
            assertEquals(uid, passport.getCurrentAccount()?.uid)
            val unknown = passport.passportApi.getAccount(Uid.of(Environment.PRODUCTION, 1L))
            assertTrue(unknown.exceptionOrNull() is MasterAccountNotFoundException)
        }
    }
}
