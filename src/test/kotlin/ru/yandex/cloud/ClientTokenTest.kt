/*
 * Points the SDK at a PassportBackend server and uses the app's BaseApiImpl for tokens.
 * MethodRequester sends ApiMethods the way an outside caller would. The tests steer results by
 * editing the backend's clientTokens, masterTokens and pushTokens maps between calls, so the order
 * of steps matters. The DeviceAccountManager shadow is installed for every test here.
 */
package ru.yandex.cloud

import com.yandex.passport.api.PassportAccount
import com.yandex.passport.api.exception.ServerErrorException
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.entities.AccountRecord
import com.yandex.passport.internal.entities.AliasType
import com.yandex.passport.internal.entities.UserCredentials
import com.yandex.passport.internal.entities.toUid
import com.yandex.passport.internal.impl.BaseApiImpl
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.methods.DeviceAccountManager
import com.yandex.passport.internal.methods.requester.MethodRequester
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import locator.AppProviders
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.PassportBackend

/**
 * The app's client API object gets an account's client token from the backend when none is
 * stored: after the stored one is dropped, and for an account added by master token; a master
 * token the backend has revoked fails with the SDK's mapped error.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceAccountManager::class])
class ClientTokenTest {
    /**
     * Clears the SDK component before and after each test, so each one builds its own with the
     * server it points at.
     */
    @Before
    @After
    fun dropComponent() {
        PassportDi.component = null
    }

    @Test
    fun clientTokenIsFetchedWhenNoneIsStored() {
        val app = RuntimeEnvironment.getApplication()
        val backend = PassportBackend().start().also { it.pointSdkAt(app) }
        val api = AppProviders.passportProvider.passportApi as BaseApiImpl
        val requester = MethodRequester(app)
        // try/finally stops the server even when an assertion fails.
        try {
            runBlocking {
                backend.addAccount("ivy", "secret-1")
                val ivy = api.authorizeByUserCredentials(UserCredentials(Environment.PRODUCTION, "ivy", "secret-1", null)).getOrThrow().uid.toUid()
                val stored = api.getToken(ivy).getOrThrow().value
                // Dropping the stored token, under any client id, leaves the account without one,
                // so the next getToken must fetch.
                requester.request(ApiMethod.DropTokenMethod(AccountRecord(stored, "any-client"))).getOrThrow()
                val fetched = api.getToken(ivy).getOrThrow().value
                // The fetched token is new, and the backend maps it to a pair whose first element
                // is ivy's uid. The third call returns the same token, now stored.
                assertNotEquals(stored, fetched)
                assertEquals(ivy.value, backend.clientTokens[fetched]?.first)
                assertEquals(fetched, api.getToken(ivy).getOrThrow().value)

                // eve has no password. Her master token is registered on the backend by hand and
                // then added through AddAccountMethod with alias type 1; her client token must map
                // back to her uid.
                val eve = backend.addAccount("eve", null).also { backend.masterTokens["mt-eve"] = it.uid }
                val added = requester.request(ApiMethod.AddAccountMethod(Environment.PRODUCTION, "mt-eve", listOf(AliasType(1)))).getOrThrow() as PassportAccount
                assertEquals(eve.uid, backend.clientTokens[api.getToken(added.uid.toUid()).getOrThrow().value]?.first)

                // Exactly one master token belongs to ivy, the one from her sign-in. Removing it
                // revokes it, and dropping the client token forces a fetch that must fail.
                val ivyMasterToken = backend.masterTokens.entries.single { it.value == ivy.value }.key
                backend.masterTokens.remove(ivyMasterToken)
                requester.request(ApiMethod.DropTokenMethod(AccountRecord(fetched, "any-client"))).getOrThrow()
                // getToken returns a Result; the failure is the SDK's ServerErrorException, not a
                // thrown exception.
                assertTrue(api.getToken(ivy).exceptionOrNull() is ServerErrorException)
            }
        } finally {
            backend.stop()
        }
    }

    /**
     * Dropping a stored account's client token redoes the account's push registration (in this build it
     * ends the account's push subscription), and a registration that can't reach the backend ends quietly.
     */
    @Test
    fun droppedClientTokenRedoesPushRegistration() {
        val app = RuntimeEnvironment.getApplication()
        val backend = PassportBackend().start().also { it.pointSdkAt(app) }
        val api = AppProviders.passportProvider.passportApi as BaseApiImpl
        val requester = MethodRequester(app)
        // Collects exceptions that reach any thread's default handler; the previous handler is
        // restored in finally.
        val uncaught = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught.add(e) }
        try {
            runBlocking {
                backend.addAccount("ivy", "secret-1")
                val ivy = api.authorizeByUserCredentials(UserCredentials(Environment.PRODUCTION, "ivy", "secret-1", null)).getOrThrow().uid.toUid()
                // Registers a push token for ivy so its removal shows the registration was redone.
                backend.pushTokens[ivy.value] = "device-1"
                // The SDK's global scope job. Joining its children after each drop waits for the
                // coroutines launched in that scope.
                val pushWork = PassportDi.getPassportProcessGlobalComponent().coroutineScopes.global.coroutineContext.job
                requester.request(ApiMethod.DropTokenMethod(AccountRecord(api.getToken(ivy).getOrThrow().value, "any-client"))).getOrThrow()
                pushWork.children.forEach { it.join() }
                // No push token left for ivy means her subscription was ended.
                assertNull(backend.pushTokens[ivy.value])

                // Fetches a fresh token to drop, then stops the backend so the redone registration
                // can't reach it.
                val fetched = api.getToken(ivy).getOrThrow().value
                backend.stop()
                requester.request(ApiMethod.DropTokenMethod(AccountRecord(fetched, "any-client"))).getOrThrow()
                pushWork.children.forEach { it.join() }
                // The unreachable backend must not surface as an uncaught exception on any thread.
                assertEquals(emptyList<Throwable>(), uncaught)
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
            backend.stop()
        }
    }
}
