package com.yandex.passport.internal.methods

import com.yandex.passport.api.exception.MasterAccountNotFoundException
import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import android.os.Parcel
import androidx.core.os.bundleOf
import com.yandex.passport.internal.AccountConstants
import com.yandex.passport.internal.LegacyExtraData
import com.yandex.passport.internal.PassportAccount as StoredAccount
import com.yandex.passport.api.PassportMode
import com.yandex.passport.internal.upgrader.UpgradeResult
import com.yandex.passport.internal.network.backend.requests.TrackRequests
import java.net.URL
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.core.accounts.AccountUserData
import com.yandex.passport.internal.core.accounts.AndroidAccountManagerHelper
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.entities.AuthCookie
import com.yandex.passport.internal.entities.PassportFilter
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.entities.UserCredentials
import com.yandex.passport.internal.impl.BaseApiImpl
import com.yandex.passport.internal.methods.requester.MethodRequester
import com.yandex.passport.internal.entities.AliasType
import com.yandex.passport.internal.stash.Stash
import com.yandex.passport.internal.stash.StashKey
import com.yandex.passport.internal.entities.ChildCode
import com.yandex.passport.internal.entities.ClientToken
import com.yandex.passport.internal.entities.DeviceCode
import com.yandex.passport.internal.credentials.Credentials
import com.yandex.passport.internal.entities.Cookie
import com.yandex.passport.internal.entities.PersonProfile
import com.yandex.passport.internal.entities.TrackPayload
import org.json.JSONObject
import com.yandex.passport.internal.link_auth.LinkAuthData
import com.yandex.passport.internal.methods.performer.LinkageState
import com.yandex.passport.api.PassportAccount
import standin.PassportBackend
import android.os.Looper
import android.graphics.Bitmap
import android.net.Uri
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import locator.AppProviders
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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
     * From the app's client API object, an account known to the backend stand-in signs in by login
     * and password, is listed, gets its client token, becomes current, has its auth cookie updated
     * and read, and is removed; each call goes through the client requester to the provider's
     * performers.
     */
    @Test
    @Config(shadows = [DeviceAccountManager::class])
    fun credentialsAccountLifecycle() {
        val app = RuntimeEnvironment.getApplication()
        val backend = PassportBackend().start().also { it.pointSdkAt(app) }
        val uid = Uid.of(Environment.PRODUCTION, backend.addAccount("bob", "secret-1").uid)
        val passport = AppProviders.passportProvider
        val api = passport.passportApi as BaseApiImpl

        try {
            runBlocking {
                val credentials = UserCredentials(Environment.PRODUCTION, "bob", "secret-1", null)
                assertEquals(uid, api.authorizeByUserCredentials(credentials).getOrThrow().uid)
                assertEquals(listOf(uid), api.getAccountsList(PassportFilter.Builder().build()).getOrThrow().map { it.uid })
                assertTrue(api.getToken(uid).getOrThrow().value.isNotEmpty())
                passport.setCurrentAccount(uid)
                assertEquals(uid, passport.getCurrentAccount()?.uid)
                api.updateAuthCookie(uid).getOrThrow()
                assertTrue(api.getAuthCookie(uid).getOrThrow().authCookie.startsWith("Session_id="))
                // AccountManager answers the removal on the main thread, so it is called from another one.
                val removal = async(Dispatchers.IO) { api.removeAccount(uid) }
                while (removal.isActive) shadowOf(Looper.getMainLooper()).idle()
                removal.await().getOrThrow()
                assertTrue(api.getAccount(uid).exceptionOrNull() is MasterAccountNotFoundException)
                assertTrue(api.getToken(Uid.of(Environment.PRODUCTION, 1L)).exceptionOrNull() is MasterAccountNotFoundException)
            }
        } finally {
            backend.stop()
        }
    }

    /** Signs [login] in through the provider (the path [credentialsAccountLifecycle] checks). */
    private suspend fun signIn(backend: PassportBackend, login: String): Uid {
        val uid = Uid.of(Environment.PRODUCTION, backend.addAccount(login, "pw-$login").uid)
        call(ApiMethod.AuthorizeByUserCredentialsMethod(UserCredentials(Environment.PRODUCTION, login, "pw-$login", null))).getOrThrow()
        return uid
    }

    private suspend fun call(method: ApiMethod) = MethodRequester(RuntimeEnvironment.getApplication()).request(method)

    /** [call] from another thread, as a client app's binder call comes, while the main looper runs what the SDK posts to it. */
    private suspend fun callOffMain(method: ApiMethod) = coroutineScope {
        val result = async(Dispatchers.IO) { call(method) }
        while (result.isActive) shadowOf(Looper.getMainLooper()).idle()
        result.await()
    }

    /** Tokens and codes: a session cookie of the account, and its master token, are exchanged for authorization codes, also for its child account; the master-token check finds the account (dropped client tokens: ClientTokenTest). */
    @Test
    @Config(shadows = [DeviceAccountManager::class])
    fun codeByCookie() = withBackend { backend ->
        val uid = signIn(backend, "carl")
        call(ApiMethod.UpdateAuthCookieMethod(uid)).getOrThrow()
        val session = (call(ApiMethod.GetAuthCookieMethod(uid)).getOrThrow() as AuthCookie).authCookie
        val code = call(ApiMethod.GetCodeByCookieMethod(Cookie(Environment.PRODUCTION, session, null))).getOrThrow() as ChildCode
        assertEquals(uid.value, backend.codes[code.value]?.first)
        assertTrue(call(ApiMethod.GetCodeByCookieMethod(Cookie(Environment.PRODUCTION, "Session_id=stale", null))).isFailure)
        val byUid = call(ApiMethod.GetCodeByUidMethod(uid, Credentials.EmptyCredentials)).getOrThrow() as ChildCode
        assertEquals(uid.value, backend.codes[byUid.value]?.first)
        val child = backend.addAccount("carl-jr", null).also { it.parentUid = uid.value }
        val childCode = call(ApiMethod.GetChildCodeByUidParentMethod(uid, Uid.of(Environment.PRODUCTION, child.uid), null)).getOrThrow() as ChildCode
        assertEquals(child.uid, backend.codes[childCode.value]?.first)
        assertTrue(call(ApiMethod.GetChildCodeByUidParentMethod(uid, uid, null)).isFailure)
        assertEquals(uid, (call(ApiMethod.IsMasterTokenValidMethod(uid)).getOrThrow() as PassportAccount).uid)
        assertEquals(null, call(ApiMethod.IsMasterTokenValidMethod(Uid.of(Environment.PRODUCTION, 1L))).getOrThrow())
    }

    /** Login without UI: by a master token the backend issued (within the allowed account types), and by the backend's raw answer. */
    @Test
    @Config(shadows = [DeviceAccountManager::class])
    fun loginWithoutUi() = withBackend { backend ->
        val eve = backend.addAccount("eve", null).also { backend.masterTokens["mt-eve"] = it.uid }
        assertTrue(call(ApiMethod.AddAccountMethod(Environment.PRODUCTION, "mt-eve", listOf(AliasType(5)))).isFailure)
        val added = call(ApiMethod.AddAccountMethod(Environment.PRODUCTION, "mt-eve", listOf(AliasType(1)))).getOrThrow() as PassportAccount
        assertEquals(Uid.of(Environment.PRODUCTION, eve.uid), added.uid)
        val rawJson = """{"status":"ok","uid":4300,"display_name":"Fay","display_login":"fay","primary_alias_type":1,"x_token":"mt-fay"}"""
        val fay = Uid.of(Environment.PRODUCTION, 4300L)
        assertTrue(call(ApiMethod.AuthorizeByRawJsonMethod(Uid.of(Environment.PRODUCTION, 4301L), rawJson)).isFailure)
        assertEquals(fay, (call(ApiMethod.AuthorizeByRawJsonMethod(fay, rawJson)).getOrThrow() as PassportAccount).uid)
        val listed = call(ApiMethod.GetAccountsListMethod(PassportFilter.Builder().build())).getOrThrow() as List<*>
        assertEquals(setOf(added.uid, fay), listed.map { (it as PassportAccount).uid }.toSet())
    }

    /** Auto-login flags: per account, and the credential manager's for the whole SDK. */
    @Test
    fun autoLoginFlags() = runBlocking {
        val uid = Uid.of(Environment.PRODUCTION, 77L)
        assertEquals(false, call(ApiMethod.IsAutoLoginDisabledMethod(uid)).getOrThrow())
        call(ApiMethod.SetAutoLoginDisabledMethod(uid, true)).getOrThrow()
        assertEquals(true, call(ApiMethod.IsAutoLoginDisabledMethod(uid)).getOrThrow())
        assertEquals(false, call(ApiMethod.IsAutoLoginDisabledMethod(Uid.of(Environment.PRODUCTION, 78L))).getOrThrow())
        assertEquals(true, call(ApiMethod.IsCredentialsManagerEnabledMethod).getOrThrow())
        call(ApiMethod.SetAutoLoginFromCredentialManagerDisabledMethod(true)).getOrThrow()
        assertEquals(false, call(ApiMethod.IsCredentialsManagerEnabledMethod).getOrThrow())
    }

    /**
     * Tracks, profile, stash, debug: the track of a QR link shows its payload and is signed in with the account; its name is changed
     * on the backend, synced back and read as its profile; a picture becomes its avatar; its management page, its stash and the debug info;
     * its upgrade status, asked from the backend, is kept; its legacy extra data loses the uid; a magic link's track shows whether the link was opened.
     * A device code (another device's) signs in, once, the account that accepted its user code, not before.
     */
    @Test
    @Config(shadows = [DeviceAccountManager::class])
    fun tracksProfileStashAndDebugInfo() = withBackend { backend ->
        val uid = signIn(backend, "dora")
        val qr = call(ApiMethod.GetQrLinkMethod(Environment.PRODUCTION)).getOrThrow() as LinkAuthData
        assertTrue(qr.trackId in qr.link)
        val payload = call(ApiMethod.GetTrackPayloadMethod(uid, qr.trackId)).getOrThrow() as TrackPayload
        assertEquals(backend.tracks.getValue(qr.trackId).clientId, JSONObject(payload.payload!!).getString("client_id"))
        assertEquals(null, call(ApiMethod.GetTrackPayloadMethod(uid, "unknown")).getOrThrow())
        call(ApiMethod.SendAuthToTrackMethod(uid, qr.trackId, false, null)).getOrThrow()
        assertEquals(uid.value, backend.tracks.getValue(qr.trackId).grantedUid)
        call(ApiMethod.UpdatePersonProfileMethod(uid, PersonProfile("Dora D.", "Dora", null, null, null))).getOrThrow()
        assertEquals("Dora D.", (call(ApiMethod.GetAccountByUidMethod(uid)).getOrThrow() as PassportAccount).primaryDisplayName)
        assertEquals(PersonProfile("Dora D.", "Dora", null, null, null), call(ApiMethod.GetPersonProfileMethod(uid, false)).getOrThrow())
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "dora.png").apply {
            writeBytes(ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray())
        }
        callOffMain(ApiMethod.UpdateAvatarMethod(uid, Uri.fromFile(picture))).getOrThrow()
        val avatarUrl = backend.accounts.single { it.uid == uid.value }.avatarUrl
        assertEquals(avatarUrl!!, (call(ApiMethod.GetAccountByUidMethod(uid)).getOrThrow() as PassportAccount).avatarUrl)
        val url = call(ApiMethod.GetAccountManagementUrlMethod(uid)).getOrThrow().toString()
        val track = backend.tracks.values.single { it.id in url }
        assertTrue(track.state!!.contains("/profile"))
        assertTrue(call(ApiMethod.GetAccountManagementUrlMethod(Uid.of(Environment.PRODUCTION, 1L))).exceptionOrNull() is MasterAccountNotFoundException)
        assertTrue((call(ApiMethod.GetDebugJsonMethod).getOrThrow() as String).startsWith("{"))
        assertEquals(PassportMode.NOT_NEEDED, call(ApiMethod.GetAccountUpgradeStatusMethod(UpgradeResult.STATUS_CHECK, uid)).getOrThrow())
        backend.accounts.single { it.uid == uid.value }.upgradeStatus = "required"
        assertEquals(PassportMode.REQUIRED, call(ApiMethod.GetAccountUpgradeStatusMethod(UpgradeResult.RELEVANCE_CHECK, uid)).getOrThrow())
        assertEquals("relevance", backend.upgradeStatusMode)
        assertEquals(PassportMode.REQUIRED, call(ApiMethod.GetAccountUpgradeStatusMethod(UpgradeResult.STATUS_CHECK, uid)).getOrThrow())
        assertTrue(call(ApiMethod.GetAccountUpgradeStatusMethod(UpgradeResult.RELEVANCE_SYNC, Uid.of(Environment.PRODUCTION, 1L))).exceptionOrNull() is MasterAccountNotFoundException)
        call(ApiMethod.StashValueBatchMethod(listOf(uid, Uid.of(Environment.PRODUCTION, 1L)), StashKey.UPGRADE_STATUS.key, "done")).getOrThrow()
        val helper = AndroidAccountManagerHelper(RuntimeEnvironment.getApplication())
        assertEquals("done", Stash.deserialize(helper.getUserData(helper.getAccounts().single(), AccountUserData.STASH))[StashKey.UPGRADE_STATUS])
        helper.setUserData(helper.getAccounts().single(), AccountUserData.LEGACY_EXTRA_DATA,
            LegacyExtraData(uid.value, "Dora", null, true, false, false, "Dora", null, 5L).serialize())
        call(ApiMethod.RemoveLegacyExtraDataUidMethod(uid)).getOrThrow()
        val extraData = LegacyExtraData.from(helper.getUserData(helper.getAccounts().single(), AccountUserData.LEGACY_EXTRA_DATA))
        assertEquals(null to "Dora", extraData.uidValue to extraData.displayName)
        // The stored account keeps its legacy extra data through a parcel, as an intent between processes carries it.
        val stored = PassportDi.getPassportProcessGlobalComponent().accountsRetriever.getAccount().findByUid(uid) as StoredAccount
        val parcel = Parcel.obtain().apply { stored.writeToParcel(this, 0); setDataPosition(0) }
        assertEquals("Dora", StoredAccount.CREATOR.createFromParcel(parcel).legacyExtraData.displayName)
        call(ApiMethod.OnInstanceIdTokenRefreshMethod).getOrThrow()
        val magicTrack = PassportBackend.Track("magic-1", uid.value).also { backend.tracks[it.id] = it }
        magicTrack.magicLink = "${backend.baseUrl}/magic/m1".also { backend.magicLinks[it] = magicTrack.id }
        magicTrack.magicLinkSentAt = System.currentTimeMillis()
        val magic = ApiMethod.GetTrackFromMagicMethod(Environment.PRODUCTION, magicTrack.id)
        assertEquals(false, (call(magic).getOrThrow() as TrackRequests.MagicTrackRequest).state.isConfirmed)
        URL(magicTrack.magicLink).readText()
        assertEquals(true, (call(magic).getOrThrow() as TrackRequests.MagicTrackRequest).state.isConfirmed)
        assertTrue(call(ApiMethod.GetTrackFromMagicMethod(Environment.PRODUCTION, "unknown")).isFailure)
        backend.deviceCodes["dc-1"] = Triple("AB12", "tv-client", null)
        assertTrue(call(ApiMethod.AuthorizeByDeviceCodeMethod(Environment.PRODUCTION, "dc-1")).isFailure)
        call(ApiMethod.AcceptDeviceAuthorizationMethod(uid, "ab12", "tv-client")).getOrThrow()
        assertEquals(uid, (callOffMain(ApiMethod.AuthorizeByDeviceCodeMethod(Environment.PRODUCTION, "dc-1")).getOrThrow() as PassportAccount).uid)
        assertTrue(call(ApiMethod.AuthorizeByDeviceCodeMethod(Environment.PRODUCTION, "dc-1")).isFailure)
    }

    /** Linkage of two signed-in accounts: not linked until a forced linkage links them on the backend; a URI checks against the account's session host. */
    @Test
    @Config(shadows = [DeviceAccountManager::class])
    fun linkageAndUriCheck() = withBackend { backend ->
        val gus = signIn(backend, "gus")
        val hal = signIn(backend, "hal")
        assertEquals(LinkageState.NOT_LINKED, call(ApiMethod.GetLinkageStateMethod(gus, hal)).getOrThrow())
        assertTrue(call(ApiMethod.GetLinkageStateMethod(gus, Uid.of(Environment.PRODUCTION, 1L))).exceptionOrNull() is MasterAccountNotFoundException)
        assertTrue(call(ApiMethod.PerformLinkageForceMethod(gus to Uid.of(Environment.PRODUCTION, 1L))).exceptionOrNull() is MasterAccountNotFoundException)
        call(ApiMethod.PerformLinkageForceMethod(gus to hal)).getOrThrow()
        assertEquals(setOf(hal.value), backend.accounts.single { it.uid == gus.value }.linkedUids)
        assertEquals(LinkageState.LINKED, call(ApiMethod.GetLinkageStateMethod(hal, gus)).getOrThrow())
        assertEquals(true, call(ApiMethod.CheckUriMethod(gus, Uri.parse("${backend.baseUrl}/profile"))).getOrThrow())
        assertEquals(false, call(ApiMethod.CheckUriMethod(gus, Uri.parse("https://example.org/profile"))).getOrThrow())
    }

    /** Local lookups: an account by its AccountManager name (an unknown one fails), the current account's uid, one account's stash value. */
    @Test
    @Config(shadows = [DeviceAccountManager::class])
    fun localLookups() = withBackend { backend ->
        val uid = signIn(backend, "ida")
        val helper = AndroidAccountManagerHelper(RuntimeEnvironment.getApplication())
        assertEquals(uid, (call(ApiMethod.GetAccountByNameMethod(helper.getAccounts().single().name)).getOrThrow() as PassportAccount).uid)
        assertTrue(call(ApiMethod.GetAccountByNameMethod("nobody")).exceptionOrNull() is MasterAccountNotFoundException)
        assertEquals(null, call(ApiMethod.GetCurrentUidMethod).getOrThrow())
        call(ApiMethod.SetCurrentAccountMethod(uid)).getOrThrow()
        assertEquals(uid, call(ApiMethod.GetCurrentUidMethod).getOrThrow())
        call(ApiMethod.StashValueMethod(uid, StashKey.UPGRADE_STATUS.key, "done")).getOrThrow()
        assertEquals("done", Stash.deserialize(helper.getUserData(helper.getAccounts().single(), AccountUserData.STASH))[StashKey.UPGRADE_STATUS])
    }

    /**
     * Sign-ins against the backend, each account stored: by login and password, by a code issued for the SDK (once), by a web
     * session, by a track whose SMS code confirmed the phone; a device code issued for another device to confirm.
     */
    @Test
    @Config(shadows = [DeviceAccountManager::class])
    fun backendSignIns() = withBackend { backend ->
        val jon = Uid.of(Environment.PRODUCTION, backend.addAccount("jon", "pw-jon").uid)
        val credentials = UserCredentials(Environment.PRODUCTION, "jon", "pw-jon", null)
        assertEquals(jon, (call(ApiMethod.AuthorizeByCredentialsMethod(credentials)).getOrThrow() as PassportAccount).uid)
        val code = (call(ApiMethod.GetCodeByUidMethod(jon, Credentials.EmptyCredentials)).getOrThrow() as ChildCode).value
        assertEquals(jon, (callOffMain(ApiMethod.AuthorizeByCodeMethod(Environment.PRODUCTION, code)).getOrThrow() as PassportAccount).uid)
        assertTrue(call(ApiMethod.AuthorizeByCodeMethod(Environment.PRODUCTION, code)).isFailure)
        val kay = backend.addAccount("kay", "pw-kay").also { backend.sessions["s-kay"] = it.uid }
        val byCookie = callOffMain(ApiMethod.AuthorizeByCookieMethod(Cookie(Environment.PRODUCTION, "Session_id=s-kay", null))).getOrThrow()
        assertEquals(kay.uid, (byCookie as PassportAccount).uid.value)
        val lou = backend.addAccount("lou", null, phone = "+79990001122")
        backend.tracks["sms-1"] = PassportBackend.Track("sms-1", lou.uid).apply { phone = lou.phone; phoneConfirmed = true }
        assertEquals(lou.uid, (call(ApiMethod.PerformAuthBySmsMethod(Environment.PRODUCTION, "sms-1")).getOrThrow() as PassportAccount).uid.value)
        val listed = call(ApiMethod.GetAccountsListMethod(PassportFilter.Builder().build())).getOrThrow() as List<*>
        assertEquals(setOf(jon.value, kay.uid, lou.uid), listed.map { (it as PassportAccount).uid.value }.toSet())
        val deviceCode = call(ApiMethod.GetDeviceCodeMethod(Environment.PRODUCTION, "tv", false)).getOrThrow() as DeviceCode
        assertEquals(deviceCode.userCode, backend.deviceCodes[deviceCode.deviceCode]?.first)
    }

    /** Logging out: an account's client tokens dropped; logged out, by both calls, its token dropped and no account current; every account removed. */
    @Test
    @Config(shadows = [DeviceAccountManager::class])
    fun logoutCalls() = withBackend { backend ->
        val max = signIn(backend, "max")
        suspend fun token() = (call(ApiMethod.GetTokenMethod(max, null)).getOrThrow() as ClientToken).value
        val first = token()
        call(ApiMethod.DropAllTokensByUidMethod(max)).getOrThrow()
        val second = token()
        assertNotEquals(first, second)
        for (logout in listOf(ApiMethod.LogoutMethod(max), ApiMethod.LogoutFromAccountMethod(max))) {
            call(ApiMethod.SetCurrentAccountMethod(max)).getOrThrow()
            call(logout).getOrThrow()
            assertEquals(null, call(ApiMethod.GetCurrentUidMethod).getOrThrow())
        }
        assertNotEquals(second, token())
        signIn(backend, "ned")
        callOffMain(ApiMethod.RemoveAllAccountsMethod).getOrThrow()
        assertEquals(emptyList<Any>(), call(ApiMethod.GetAccountsListMethod(PassportFilter.Builder().build())).getOrThrow())
    }

    private fun withBackend(block: suspend (PassportBackend) -> Unit) {
        val backend = PassportBackend().start().also { it.pointSdkAt(RuntimeEnvironment.getApplication()) }
        try {
            runBlocking { block(backend) }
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
