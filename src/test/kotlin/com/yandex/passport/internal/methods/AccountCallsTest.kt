package com.yandex.passport.internal.methods

import com.yandex.passport.api.exception.MasterAccountNotFoundException
import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import androidx.core.os.bundleOf
import com.yandex.passport.internal.AccountConstants
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.core.accounts.AccountUserData
import com.yandex.passport.internal.core.accounts.AndroidAccountManagerHelper
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.entities.AuthCookie
import com.yandex.passport.internal.entities.ClientToken
import com.yandex.passport.internal.entities.PassportFilter
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.entities.UserCredentials
import com.yandex.passport.internal.methods.requester.MethodRequester
import com.yandex.passport.api.PassportAccount
import standin.PassportBackend
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import locator.AppProviders
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAccountManager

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

    /**
     * An account known to the backend stand-in signs in by login and password, is listed, gets its
     * client token, becomes current, has its auth cookie updated and read, and is removed; each
     * call goes through the client requester to the provider's performers.
     */
    @Test
    @Config(shadows = [DeviceAccountManager::class])
    fun credentialsAccountLifecycle() {
        val app = RuntimeEnvironment.getApplication()
        val backend = PassportBackend().start().also { it.pointSdkAt(app) }
        val uid = Uid.of(Environment.PRODUCTION, backend.addAccount("bob", "secret-1").uid)
        val passport = AppProviders.passportProvider
        val requester = MethodRequester(app)
        suspend fun call(method: ApiMethod) = requester.request(method)

        try {
            runBlocking {
                val credentials = UserCredentials(Environment.PRODUCTION, "bob", "secret-1", null)
                assertEquals(uid, (call(ApiMethod.AuthorizeByUserCredentialsMethod(credentials)).getOrThrow() as PassportAccount).uid)
                val listed = call(ApiMethod.GetAccountsListMethod(PassportFilter.Builder().build())).getOrThrow() as List<*>
                assertEquals(listOf(uid), listed.map { (it as PassportAccount).uid })
                assertTrue((call(ApiMethod.GetTokenMethod(uid, null)).getOrThrow() as ClientToken).value.isNotEmpty())
                passport.setCurrentAccount(uid)
                assertEquals(uid, passport.getCurrentAccount()?.uid)
                call(ApiMethod.UpdateAuthCookieMethod(uid)).getOrThrow()
                assertTrue((call(ApiMethod.GetAuthCookieMethod(uid)).getOrThrow() as AuthCookie).authCookie.startsWith("Session_id="))
                // AccountManager answers the removal on the main thread, so it is called from another one.
                val removal = async(Dispatchers.IO) { call(ApiMethod.RemoveAccountMethod(uid)) }
                while (removal.isActive) shadowOf(Looper.getMainLooper()).idle()
                removal.await().getOrThrow()
                assertTrue(passport.passportApi.getAccount(uid).exceptionOrNull() is MasterAccountNotFoundException)
                val unknown = call(ApiMethod.GetTokenMethod(Uid.of(Environment.PRODUCTION, 1L), null))
                assertTrue(unknown.exceptionOrNull() is MasterAccountNotFoundException)
            }
        } finally {
            backend.stop()
        }
    }
}

/**
 * Robolectric's AccountManager with two things the device's has: account visibility, and user data
 * whose null values are stored as absent (Robolectric's fails on them).
 */
@Implements(AccountManager::class)
class DeviceAccountManager : ShadowAccountManager() {
    @Implementation
    protected fun setAccountVisibility(account: Account, packageName: String, visibility: Int): Boolean = true

    @Implementation
    override fun addAccountExplicitly(account: Account, password: String?, userdata: Bundle?): Boolean =
        super.addAccountExplicitly(account, password, userdata?.let { data ->
            Bundle(data).apply { data.keySet().filter { data.getString(it) == null }.forEach { remove(it) } }
        })
}
