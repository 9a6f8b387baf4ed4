/*
 * Opens the console as a federation user, then feeds the app's messaging service data messages and
 * intents the way the system would deliver them. Each test checks three things: the analytics
 * records the service leaves, the notifications posted, and the JavaScript the main screen last
 * evaluated in its web view. The before-step must finish first: it starts the launcher, follows it
 * to the main screen, waits for its first page load and clears earlier analytics records. Later
 * intents go to that same activity through its controller as new intents.
 */
package ru.yandex.cloud

import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Looper
import com.google.firebase.messaging.FirebaseMessagingService
import io.appmetrica.analytics.AppMetricaLog
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity
import standin.ConsoleServer

/**
 * With the console open (federation user), a data message delivered to the app's messaging service is
 * reported and, with a push part, shown as a notification whose tap sends the page its payload;
 * a console link opens the main screen, which sends the page the link.
 */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = RuntimeEnvironment.getApplication()
    private val console = ConsoleServer()
    /**
     * Set in openConsole and kept open across each test, so new intents reach the same screen.
     */
    private lateinit var main: ActivityController<YCMCMainActivity>
    /**
     * A getter, so each read gets the notification manager's current list.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Idles the main looper up to 500 times, sleeping 10 ms only while the condition fails. It
     * returns true as soon as the condition holds, or false if it never does.
     */
    private fun idleUntil(done: () -> Boolean) = (0 until 500).any {
        shadowOf(Looper.getMainLooper()).idle()
        done().also { if (!it) Thread.sleep(10) }
    }

    @Before
    fun openConsole() {
        console.start()
        federationSession(app, console)
        goOnline(app)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<out Activity>, launch).setup()
        var next: Intent? = null
        // The intent is captured into next inside the condition, because reading it also removes
        // it from the queue.
        assertTrue(idleUntil { shadowOf(app).nextStartedActivity?.also { next = it } != null })
        main = Robolectric.buildActivity(YCMCMainActivity::class.java, next).setup()
        assertTrue(idleUntil { shadowOf(main.get().getWebView()).lastLoadedUrl != null })
        // The open console takes new intents itself (singleTop), as the tests below deliver them.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, app.packageManager
            .getActivityInfo(ComponentName(app, YCMCMainActivity::class.java), 0).launchMode)
        // Cleared after startup, so only records from the test's own messages remain.
        AppMetricaLog.clear()
    }

    @After
    fun stop() = console.stop()

    /** Delivers a data message as Firebase's receiver hands it to the app's service for MESSAGING_EVENT. */
    private fun deliver(vararg data: Pair<String, String>) {
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "000000000000")
            .putExtra("google.message_id", "m${System.nanoTime()}") // the service drops ids it has seen
        data.forEach { (key, value) -> intent.putExtra(key, value) }
        // Finds the app's service registered for MESSAGING_EVENT, then calls it directly with the
        // message intent.
        val service = app.packageManager.resolveService(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)!!
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildService(Class.forName(service.serviceInfo.name) as Class<FirebaseMessagingService>).create().get().handleIntent(intent)
    }

    /**
     * Values of the analytics events with the given name, in the order they were recorded.
     */
    private fun reported(name: String) = AppMetricaLog.records.filter { it.kind == "event" && it.name == name }.map { it.value }

    private fun pageEvent(): String? = shadowOf(main.get().getWebView()).lastEvaluatedJavascript

    @Test
    fun messageNotificationOpensConsoleWithPayload() {
        deliver("push" to """{"title":"VM started","description":"vm-1 is running"}""", "xiva" to """{"topic":"ops"}""")
        val shown = shadowOf(notifications.single())
        assertEquals("VM started", shown.contentTitle)
        assertEquals("vm-1 is running", shown.contentText)
        assertEquals("CLOUD_CHANNEL_ID", notifications.single().channelId)
        // The report bundles the message: the push part sits under fcm and the xiva part sits
        // under its own key.
        val received = JSONObject(reported("NOTIFICATION_RECEIVED").single())
        assertEquals("ops", received.getJSONObject("xiva").getString("topic"))
        assertEquals("VM started", received.getJSONObject("fcm").getJSONObject("push").getString("title"))

        // Sending the tap intent records an activity start on the app, which the test then hands
        // to the open screen.
        notifications.single().contentIntent.send()
        val tap = shadowOf(app).nextStartedActivity
        assertEquals(YCMCMainActivity::class.java.name, tap.component!!.className)
        main.newIntent(tap)
        assertTrue(idleUntil { pageEvent()?.contains("notificationOpened") == true })
        assertTrue(pageEvent(), pageEvent()!!.contains("vm-1 is running"))
        // The screen keeps, as its notification payload, the same JSON that was reported on
        // receipt.
        assertEquals(received.toString(), main.get().getSettingsProvider().notificationPayload.toString())
        assertEquals(1, reported("NOTIFICATION_OPENED").size)
    }

    @Test
    fun messageWithoutPushPartShowsNothing() {
        // Without a push part the message is still reported but no notification is posted.
        deliver("xiva" to """{"topic":"ops"}""")
        assertEquals(1, reported("NOTIFICATION_RECEIVED").size)
        assertEquals(0, notifications.size)
    }

    @Test
    fun messageWithPlainTextPushPartShowsNothing() {
        // A push part that is plain text, not JSON, is also reported without posting a
        // notification.
        deliver("push" to "VM started")
        assertEquals(1, reported("NOTIFICATION_RECEIVED").size)
        assertEquals(0, notifications.size)
    }

    @Test
    fun consoleLinkSendsItsUrl() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://console.cloud.example/folders/b1g"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // Confirms that the system routes this browsable link to the main screen before the test
        // delivers it there directly.
        assertEquals(YCMCMainActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        main.newIntent(link)
        assertTrue(idleUntil { pageEvent()?.contains("deeplinkOpened") == true })
        assertTrue(pageEvent(), pageEvent()!!.contains("""{"url":"https://console.cloud.example/folders/b1g"}"""))
    }
}
