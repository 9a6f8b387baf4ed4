package ru.yandex.cloud

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import locator.AppProviders
import prefs.PreferencesFactory
import settings.AppSettings
import standin.ConsoleServer
import standin.PassportBackend
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * Starts the app the way a user would (the launcher activity named in the manifest) with
 * Robolectric as its host, prints what is on the screen, and exits.
 * Not a test: excluded from the normal surefire run (see pom.xml).
 *
 *   mvn -q test -Dtest=AppLauncher [-Dclick=button,button] [-Dscreenshot=out/screen.png] [-Dnetwork=down]
 * or, after a build (mvn test-compile or mvn test), without Maven:
 *   java -cp "target/test-classes:target/classes:$(cat target/launch.classpath)" \
 *        [-Dscreenshot=out/screen.png] ru.yandex.cloud.AppLauncherKt [button ...]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real rasterizing, for the screenshot
class AppLauncher {
    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        // The console stand-in on loopback; the app's console address setting points at it.
        val console = ConsoleServer().start()
        PreferencesFactory.create(app).edit().putString(AppSettings.BASE_URL_KEY, console.baseUrl).commit()
        AppProviders.appSettings.baseUrl = console.baseUrl
        println("=== console stand-in at ${console.baseUrl}")
        // The account backend stand-in; the SDK's host settings point at it.
        val passport = PassportBackend().start().also { it.pointSdkAt(app) }
        println("=== account backend stand-in at ${passport.baseUrl}")
        // The device is online (a validated Wi-Fi network) unless -Dnetwork=down.
        if (System.getProperty("network") != "down") {
            goOnline(app)
        }
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no MAIN/LAUNCHER activity in the manifest")
        var controller = follow(launch, null)
        if (controller == null) {
            console.stop()
            passport.stop()
            return
        }
        var activity: Activity = controller.get()
        println("=== screen: ${activity.javaClass.name}")
        dump(activity.window.decorView, 0)
        for (name in System.getProperty("click", "").split(',').filter { it.isNotBlank() }) {
            val id = activity.resources.getIdentifier(name.trim(), "id", activity.packageName)
            val view = activity.findViewById<View>(id) ?: error("no view with id $name")
            println("=== click $name")
            view.performClick()
            settle()
            repeat(20) { if (shadowOf(app).peekNextStartedActivity() == null) settle() }
            // A click may start other screens: follow them as at start.
            controller = follow(shadowOf(app).nextStartedActivity, controller)!!
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) // the SDK's login form shows after a wait
            settle()
            activity = controller.get()
            println("=== screen: ${activity.javaClass.name}")
            dump(activity.window.decorView, 0)
        }
        System.getProperty("screenshot")?.takeIf { it.isNotBlank() }?.let { path ->
            val root = activity.window.decorView
            val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bmp))
            File(path).outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("=== screenshot ${root.width}x${root.height} -> $path")
        }
        controller.pause().stop().destroy()
        console.stop()
        passport.stop()
    }

    /** Starts [first] and the activities each started screen starts in turn; the last one's controller, else [current]. */
    private fun follow(first: Intent?, current: ActivityController<out Activity>?): ActivityController<out Activity>? {
        val app = RuntimeEnvironment.getApplication()
        var intent = first
        var controller = current
        while (intent != null) {
            val name = intent.component?.className ?: break
            @Suppress("UNCHECKED_CAST")
            val cls = runCatching { Class.forName(name) as Class<out Activity> }.getOrNull()
            if (cls == null) {
                println("=== $name is not in the build (see build-excluded.txt)")
                break
            }
            controller = Robolectric.buildActivity(cls, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup()
            settle()
            println("=== ${app.javaClass.name} started ${cls.name}")
            repeat(20) { if (shadowOf(app).peekNextStartedActivity() == null) settle() } // a screen that checks the network first may take seconds
            intent = shadowOf(app).nextStartedActivity
        }
        return controller
    }

    private fun settle() {
        repeat(50) { // let coroutines on other dispatchers come back to the main looper
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun dump(v: View, depth: Int) {
        if (v.visibility != View.VISIBLE) return
        val id = if (v.id != View.NO_ID) runCatching { "#" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
        val text = (v as? TextView)?.text?.let { " \"$it\"" } ?: ""
        if (text.isNotEmpty() || id.isNotEmpty()) println("  ".repeat(depth) + v.javaClass.simpleName + id + text)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }
}

/** Plain `java` entry point: runs the launcher through JUnit, which Robolectric needs. */
fun main(args: Array<String>) {
    if (args.isNotEmpty()) System.setProperty("click", args.joinToString(","))
    System.setProperty("robolectric.usePreinstrumentedJars", System.getProperty("robolectric.usePreinstrumentedJars", "false"))
    val result = JUnitCore.runClasses(AppLauncher::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
