package ru.yandex.cloud

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.dns.YandexDns
import app.jsbridge.WebAppBridge
import java.net.InetAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity
import standin.ConsoleServer
import standin.DnsServer
import standin.MediaStoreProvider

/** The console page downloads a file from an allowed storage host into Downloads, and uploads a picked file. */
@RunWith(RobolectricTestRunner::class)
class FilesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val console = ConsoleServer().apply {
        // Enables DNS fallback in what the console serves and allows only `storage.example`, the
        // one host the download tests use.
        dnsFallbackEnabled = true
        dnsFallbackWhitelist = listOf("storage.example")
    }.start()
    /**
     * Answers name lookups from its `hosts` map, filled in `openConsole`.
     */
    private val dns = DnsServer().start()

    @After
    fun tearDown() {
        console.stop()
        dns.stop()
    }

    /** A federation user signed in before starts the app from the launcher and ends on the console page. */
    private fun openConsole(): YCMCMainActivity {
        // The user is already signed in, so launching skips the login screen.
        federationSession(app, console)
        // The storage host is known only to the app's fallback resolvers (the console whitelists it).
        dns.hosts["storage.example"] = listOf(InetAddress.getLoopbackAddress())
        YandexDns.resolverAddresses = listOf(dns.address)
        goOnline(app)

        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        // Each round starts any pending activity, runs the looper, and returns once the main
        // screen has loaded a URL; otherwise it takes the next started activity, sleeping when
        // there is none, for up to 1000 rounds.
        for (i in 0 until 1000) {
            if (intent != null) {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(intent.component!!.className) as Class<out Activity>
                activity = Robolectric.buildActivity(cls, intent).setup().get()
            }
            shadowOf(Looper.getMainLooper()).idle()
            if (activity is YCMCMainActivity && shadowOf(activity.getWebView()).lastLoadedUrl != null) return activity
            intent = shadowOf(app).nextStartedActivity ?: run { Thread.sleep(10); null }
        }
        throw AssertionError("no console page; last screen: $activity")
    }

    /** Runs the main thread until the page gets an answer for the promise [callbackId]. */
    private fun answer(webView: WebView, callbackId: String): String {
        // Runs one task at a time and checks after each, so a later evaluation cannot replace the
        // answer before it is seen; it sleeps only when the queue is empty.
        val looper = shadowOf(Looper.getMainLooper())
        for (i in 0 until 1000) {
            if (looper.isIdle) Thread.sleep(10) else looper.runOneTask()
            val js = shadowOf(webView).lastEvaluatedJavascript
            if (js != null && js.startsWith("window.BRIDGE['$callbackId']")) return js
        }
        // The failure message carries the analytics log's records, which help explain where the
        // download stopped.
        throw AssertionError("the page got no answer for $callbackId: ${io.appmetrica.analytics.AppMetricaLog.records}")
    }

    private fun openFile(activity: YCMCMainActivity, url: String, callbackId: String): String {
        val bridge = shadowOf(activity.getWebView()).getJavascriptInterface(YCMCMainActivity.BRIDGE_NAME) as WebAppBridge
        // The bridge takes one JSON string holding the file's URL and name plus the callback id
        // its answer will name.
        bridge.openFile("""{"payload":{"url":"$url","filename":"report.txt"},"callbackId":"$callbackId"}""")
        return answer(activity.getWebView(), callbackId)
    }

    @Test
    fun openFileOnAnAllowedHostSavesIntoDownloads() {
        // The provider is registered before opening the console, so the download has a Downloads
        // table to write into.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        console.files["report.txt"] = "quarterly numbers".toByteArray() to "text/plain"
        val activity = openConsole()
        val port = console.baseUrl.substringAfterLast(':')

        // `resolve()` with no argument means the file was saved.
        assertEquals("window.BRIDGE['cb1'].resolve()", openFile(activity, "http://storage.example:$port/files/report.txt", "cb1"))
        val resolver = app.contentResolver
        resolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals("report.txt", it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)))
            // Column 0 is used as the row id to build the saved item's URI, through which its
            // bytes are read back.
            val saved = Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, it.getLong(0).toString())
            assertEquals("quarterly numbers", resolver.openInputStream(saved)!!.use { s -> s.readBytes().decodeToString() })
        }
    }

    @Test
    fun twoFilesOpenedAtOnceAreBothSaved() {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        console.files["a.txt"] = "first".toByteArray() to "text/plain"
        console.files["b.txt"] = "second".toByteArray() to "text/plain"
        val webView = openConsole().getWebView()
        val port = console.baseUrl.substringAfterLast(':')
        val bridge = shadowOf(webView).getJavascriptInterface(YCMCMainActivity.BRIDGE_NAME) as WebAppBridge
        // Both requests are sent before the looper runs, so the two downloads are in flight at
        // once.
        for (name in listOf("a", "b")) {
            bridge.openFile("""{"payload":{"url":"http://storage.example:$port/files/$name.txt","filename":"$name.txt"},"callbackId":"$name"}""")
        }
        val answers = mutableSetOf<String>()
        val looper = shadowOf(Looper.getMainLooper())
        // Gathers every distinct answer as it appears and stops once two are seen; the set ignores
        // the same answer evaluated again.
        for (i in 0 until 1000) {
            if (answers.size == 2) break
            if (looper.isIdle) Thread.sleep(10) else looper.runOneTask()
            shadowOf(webView).lastEvaluatedJavascript?.takeIf { it.startsWith("window.BRIDGE[") }?.let { answers += it }
        }
        assertEquals(setOf("window.BRIDGE['a'].resolve()", "window.BRIDGE['b'].resolve()"), answers)
        val names = app.contentResolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use {
            List(it.count) { i -> it.moveToPosition(i); it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)) }
        }
        // Compared as sets because the downloads may finish in either order.
        assertEquals(setOf("a.txt", "b.txt"), names.toSet())
    }

    @Test
    fun openFileOnAnotherHostIsRejected() {
        console.files["report.txt"] = "quarterly numbers".toByteArray() to "text/plain"
        val activity = openConsole()
        val port = console.baseUrl.substringAfterLast(':')

        assertEquals("window.BRIDGE['cb2'].reject('Not allowed host')",
            openFile(activity, "http://127.0.0.1:$port/files/report.txt", "cb2"))
    }

    @Test
    fun chooserReturnsThePickedFileToThePage() {
        // The camera permission is granted before the chooser opens.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = openConsole()
        val webView = activity.getWebView()
        var picked: Array<Uri>? = null
        // Asks for one image with capture off, as a page's image input would.
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
        }

        // Calls the chrome client as the WebView would when the page opens a file input.
        shadowOf(webView).webChromeClient!!.onShowFileChooser(webView, ValueCallback { picked = it }, params)
        val chooser = shadowOf(activity).nextStartedActivityForResult
        // The app wraps the pick request in a system chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        val pick = Uri.parse("content://gallery/images/7")
        // Returns one picked URI as the chooser's result, which the app must pass to the page's
        // callback.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(pick))

        assertEquals(listOf(pick), picked?.toList())
    }
}
