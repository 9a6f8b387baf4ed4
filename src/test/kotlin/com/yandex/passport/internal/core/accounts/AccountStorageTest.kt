package com.yandex.passport.internal.core.accounts

import android.accounts.AccountManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.core.os.bundleOf
import com.yandex.passport.api.LoginMode
import com.yandex.passport.api.PassportAccount
import com.yandex.passport.api.PassportTheme
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.entities.PassportFilter
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.entities.UserCredentials
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.methods.DeviceAccountManager
import com.yandex.passport.internal.methods.requester.MethodRequester
import com.yandex.passport.internal.properties.AutoLoginProperties
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.json.JSONArray
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.PassportBackend

/** Accounts signed in through the SDK's provider: kept across a restart, picked for auto-login; the SDK's push messages and badges. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceAccountManager::class])
class AccountStorageTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: PassportBackend

    @Before
    fun start() {
        // Cleared before the backend starts, so no component from an earlier test is reused.
        PassportDi.component = null
        backend = PassportBackend().start().also { it.pointSdkAt(app) }
    }

    @After
    fun stop() {
        backend.stop()
        PassportDi.component = null
    }

    /**
     * Each call goes through a new MethodRequester and returns the result; getOrThrow makes a
     * failed call fail the test.
     */
    private suspend fun call(method: ApiMethod) = MethodRequester(app).request(method)

    /**
     * Creates the account on the backend with password "pw-" plus the login (e.g. "erin" gets
     * "pw-erin"), then signs in with the same credentials. It returns the uid built from the
     * backend's uid in PRODUCTION.
     */
    private suspend fun signIn(login: String): Uid {
        val uid = Uid.of(Environment.PRODUCTION, backend.addAccount(login, "pw-$login").uid)
        call(ApiMethod.AuthorizeByUserCredentialsMethod(UserCredentials(Environment.PRODUCTION, login, "pw-$login", null))).getOrThrow()
        return uid
    }

    @Test
    fun accountAddedInOneRunIsThereInTheNext() = runBlocking {
        val uid = signIn("erin")
        // After the current account is set, clearing the component means the list and the current
        // account below must be read back from storage.
        call(ApiMethod.SetCurrentAccountMethod(uid)).getOrThrow()
        // A new process: the SDK's component is built again on the first call.
        PassportDi.component = null
        val accounts = call(ApiMethod.GetAccountsListMethod(PassportFilter.Builder().build())).getOrThrow() as List<*>
        assertEquals(listOf(uid), accounts.map { (it as PassportAccount).uid })
        assertEquals(uid, (call(ApiMethod.GetCurrentAccountMethod).getOrThrow() as PassportAccount).uid)
    }

    @Test
    fun syncTakesChangedAccountInfoFromTheBackend() = runBlocking {
        val uid = signIn("hal")
        // Changes the display name on the backend only; the stored account still says "hal".
        backend.accounts.single { it.uid == uid.value }.displayName = "Hal H."
        val name = suspend { (call(ApiMethod.GetAccountByUidMethod(uid)).getOrThrow() as PassportAccount).primaryDisplayName }
        call(ApiMethod.PerformSyncMethod).getOrThrow()
        // The first sync keeps the old name because the stored info time is recent.
        assertEquals("hal", name()) // refreshed less than a day ago
        val stored = AccountManager.get(app).accounts.single()
        // An info time of "0" makes the stored info look old, so the next sync fetches it again.
        AccountManager.get(app).setUserData(stored, AccountUserData.USER_INFO_TIME, "0") // a day later
        call(ApiMethod.PerformSyncMethod).getOrThrow()
        assertEquals("Hal H.", name())
        // With its master token spoiled, the backend refuses the account's next sync.
        call(ApiMethod.CorruptMasterTokenMethod(uid)).getOrThrow()
        AccountManager.get(app).setUserData(stored, AccountUserData.USER_INFO_TIME, "0")
        assertEquals(true, call(ApiMethod.PerformSyncMethod).isFailure)
    }

    @Test
    fun autoLoginReturnsTheOneAllowedAccountWithoutAScreen() = runBlocking {
        val off = signIn("fay")
        val allowed = signIn("gus")
        // Of two signed-in accounts, the one with auto-login disabled is skipped. In ONE_ACCOUNT
        // mode the other one is returned without any activity being started.
        call(ApiMethod.SetAutoLoginDisabledMethod(off, true)).getOrThrow()
        val properties = AutoLoginProperties(PassportFilter.Builder().build(), PassportTheme.LIGHT, LoginMode.ONE_ACCOUNT, null)
        assertEquals(allowed, (call(ApiMethod.TryAutoLoginMethod(properties)).getOrThrow() as PassportAccount).uid)
        assertNull(shadowOf(app).nextStartedActivity)
        // Once both accounts are disabled, auto-login fails.
        call(ApiMethod.SetAutoLoginDisabledMethod(allowed, true)).getOrThrow()
        assertEquals(true, call(ApiMethod.TryAutoLoginMethod(properties)).isFailure)
    }

    @Test
    fun sdkPushMessageReachesItsHandler() = runBlocking {
        val push = bundleOf("uid" to "42", "title" to "Sign-in code", "webview_url" to "https://passport.example/am/push/2fa")
        // Both pushes share the uid, title and URL. The first carries a code text, and the second
        // is marked silent. Only one notification appears, with the code text, so the silent push
        // shows nothing.
        call(ApiMethod.OnPushMessageReceivedMethod("p1", bundleOf("body_include_code" to "Your code: 731 902").apply { putAll(push) })).getOrThrow()
        call(ApiMethod.OnPushMessageReceivedMethod("p2", bundleOf("is_silent" to "true").apply { putAll(push) })).getOrThrow()
        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(listOf("Your code: 731 902"), shown.map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() })
    }

    @Test
    fun badgesAreFetchedCachedForADayAndFiltered() = runBlocking {
        // Builds a badge config with one group for this package naming the given badges, one group
        // for other.app naming "plus", and the badges plus, pro and mail. Names with no badge
        // ("gone") and groups for other packages drop out, so spec("pro", "gone") gives ["pro"].
        fun spec(vararg ids: String) = JSONObject()
            .put("groups", JSONArray().put(JSONObject().put("platform", "android").put("package_name", app.packageName).put("names", JSONArray(ids)))
                .put(JSONObject().put("platform", "android").put("package_name", "other.app").put("names", JSONArray(listOf("plus")))))
            .put("badges", JSONArray(listOf("plus", "pro", "mail").map { JSONObject().put("id", it) }))
        // The first call builds the SDK's component, which the process-global component below
        // needs.
        call(ApiMethod.GetAccountsListMethod(PassportFilter.Builder().build())).getOrThrow() // the SDK's process starts
        val badges = suspend { PassportDi.getPassportProcessGlobalComponent().getAllowedBadgesUseCase.run().map { it.id } }
        backend.badgesConfig = spec("pro", "gone")
        assertEquals(listOf("pro"), badges())
        backend.badgesConfig = spec("mail", "pro")
        // The new config is ignored while the cached one is less than a day old.
        assertEquals(listOf("pro"), badges()) // the cached specification, fetched less than a day ago
        // A last_update of 0 in the "badges" preferences expires the cache, and the fresh config
        // gives mail and pro, in the order the group names them.
        app.getSharedPreferences("badges", Context.MODE_PRIVATE).edit().putLong("last_update", 0).commit() // a day later
        assertEquals(listOf("mail", "pro"), badges())
    }
}
