package com.yandex.passport.internal

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.core.os.bundleOf
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.entities.PassportFilter
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.methods.requester.MethodRequester
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.json.JSONArray
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.PassportBackend

/** The SDK's account jobs beside storage and sync: its push messages, its badges. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: PassportBackend

    @Before
    fun start() {
        PassportDi.component = null
        backend = PassportBackend().start().also { it.pointSdkAt(app) }
    }

    @After
    fun stop() {
        backend.stop()
        PassportDi.component = null
    }

    private suspend fun call(method: ApiMethod) = MethodRequester(app).request(method)

    @Test
    fun sdkPushMessageReachesItsHandler() = runBlocking {
        val push = bundleOf("uid" to "42", "title" to "Sign-in code", "webview_url" to "https://passport.example/am/push/2fa")
        call(ApiMethod.OnPushMessageReceivedMethod("p1", bundleOf("body_include_code" to "Your code: 731 902").apply { putAll(push) })).getOrThrow()
        call(ApiMethod.OnPushMessageReceivedMethod("p2", bundleOf("is_silent" to "true").apply { putAll(push) })).getOrThrow()
        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(listOf("Your code: 731 902"), shown.map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() })
    }

    @Test
    fun badgesAreFetchedCachedForADayAndFiltered() = runBlocking {
        fun spec(vararg ids: String) = JSONObject()
            .put("groups", JSONArray().put(JSONObject().put("platform", "android").put("package_name", app.packageName).put("names", JSONArray(ids)))
                .put(JSONObject().put("platform", "android").put("package_name", "other.app").put("names", JSONArray(listOf("plus")))))
            .put("badges", JSONArray(listOf("plus", "pro", "mail").map { JSONObject().put("id", it) }))
        call(ApiMethod.GetAccountsListMethod(PassportFilter.Builder().build())).getOrThrow() // the SDK's process starts
        val badges = suspend { PassportDi.getPassportProcessGlobalComponent().getAllowedBadgesUseCase.run().map { it.id } }
        backend.badgesConfig = spec("pro", "gone")
        assertEquals(listOf("pro"), badges())
        backend.badgesConfig = spec("mail", "pro")
        assertEquals(listOf("pro"), badges()) // the cached specification, fetched less than a day ago
        app.getSharedPreferences("badges", Context.MODE_PRIVATE).edit().putLong("last_update", 0).commit() // a day later
        assertEquals(listOf("mail", "pro"), badges())
    }
}
