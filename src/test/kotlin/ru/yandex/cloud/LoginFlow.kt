package ru.yandex.cloud

import android.accounts.Account
import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.yandex.passport.api.PassportContracts
import com.yandex.passport.internal.AccountConstants
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.core.accounts.AccountUserData
import com.yandex.passport.internal.core.accounts.AndroidAccountManagerHelper
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.impl.BaseImpl
import com.yandex.passport.internal.ui.browser.SocialBrowserActivity
import kotlinx.coroutines.runBlocking
import locator.AppProviders
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PreferencesFactory
import ru.yandex.cloud.mobile_core.core_app.R
import settings.AppSettings
import standin.ConsoleServer
import standin.PassportBackend
import com.yandex.passport.R as P

/**
 * The app run from its launcher as a user would: follows the activities each screen starts and hands
 * a finished one's result to the one below; [openPassport] goes on from the login screen into the SDK's.
 */
class LoginFlow {
    val app = RuntimeEnvironment.getApplication()
    /** Started activities with the intents that started them. */
    val stack = mutableListOf<Pair<Activity, android.content.Intent>>()
    val top: Activity get() = stack.last().first

    fun settle() = repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(app).nextStartedActivity
        if (next != null) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(next.component!!.className) as Class<out Activity>
            stack.add(Robolectric.buildActivity(cls, next).setup().get() to next)
        } else stack.lastOrNull { it.first.isFinishing }?.let { finished ->
            val i = stack.indexOf(finished)
            stack.removeAt(i)
            val done = shadowOf(finished.first)
            if (i > 0) shadowOf(stack[i - 1].first).receiveResult(finished.second, done.resultCode, done.resultIntent)
        }
        Thread.sleep(10)
    }

    /**
     * The browser step that [browser] started comes back from the page's redirect to [location]: the app's handler for
     * it hands it to the step (SocialBrowserActivity), whose result goes to the screen on top.
     */
    fun browserReturns(browser: android.content.Intent, location: String) {
        val back = android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse(location))
            .addCategory(android.content.Intent.CATEGORY_BROWSABLE)
        val handler = Class.forName(app.packageManager.resolveActivity(back, 0)!!.activityInfo.name).asSubclass(Activity::class.java)
        val forwarded = shadowOf(Robolectric.buildActivity(handler, back).create().get()).nextStartedActivity
        val step = shadowOf(Robolectric.buildActivity(SocialBrowserActivity::class.java, forwarded).create().get())
        shadowOf(top).receiveResult(browser, step.resultCode, step.resultIntent)
        settle()
    }

    fun launch(): LoginFlow {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        stack.add(Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<out Activity>, launch).setup().get() to launch)
        settle()
        return this
    }

    /** From the app's login screen into the SDK's login (its identifier screen). */
    fun openPassport(): LoginFlow {
        top.findViewById<View>(R.id.ycmc_text_cta_passport_access).performClick()
        settle()
        return this
    }

    /** The SDK screen shown. */
    val fragment: Fragment get() = (top as FragmentActivity).supportFragmentManager.findFragmentById(P.id.container)!!
    fun screen(): View = fragment.requireView()

    /** Types [text] into the field [field] of the screen shown and presses its "next" button. */
    fun enter(field: Int, text: String) {
        screen().findViewById<EditText>(field).setText(text)
        screen().findViewById<View>(P.id.button_next).performClick()
        settle()
    }
}

/**
 * A test of the app's login against the stand-ins on this machine: the console and the account backend (the SDK
 * pointed at it), the device online, a fresh SDK component for each test.
 */
abstract class StandInLoginTest {
    protected val flow = LoginFlow()
    protected val console = ConsoleServer().start()
    protected val passport = PassportBackend().start()

    @Before
    fun startStandIns() {
        PassportDi.component = null
        PreferencesFactory.create(flow.app).edit().putString(AppSettings.BASE_URL_KEY, console.baseUrl).commit()
        AppProviders.appSettings.baseUrl = console.baseUrl
        passport.pointSdkAt(flow.app)
        goOnline(flow.app)
    }

    @After
    fun stopStandIns() {
        PassportDi.component = null
        console.stop()
        passport.stop()
    }

    protected fun signedIn(uid: Long?) = assertEquals(uid, runBlocking { AppProviders.passportProvider.getCurrentAccount() }?.uid?.value)
}

/**
 * A test of the SDK's screens against the account backend stand-in (the SDK pointed at it), opened through its UI API
 * [contracts]; a fresh SDK component for each test.
 */
abstract class StandInSdkTest {
    protected val flow = LoginFlow()
    protected val app = flow.app
    protected val passport = PassportBackend().start()
    protected val contracts = PassportContracts(BaseImpl())

    @Before
    fun startBackend() {
        PassportDi.component = null
        passport.pointSdkAt(app)
    }

    @After
    fun stopBackend() {
        PassportDi.component = null
        passport.stop()
    }

    /** [account] signed in on this device, as the SDK stores it. */
    protected fun stored(account: PassportBackend.Account): Uid {
        val uid = Uid.of(Environment.PRODUCTION, account.uid)
        passport.masterTokens["mt-${account.uid}"] = account.uid
        AndroidAccountManagerHelper(app).addAccount(Account(account.login, AccountConstants.ACCOUNT_TYPE), "mt-${account.uid}",
            bundleOf(AccountUserData.UID to uid.toSerializedString(), AccountUserData.USER_INFO_BODY to account.json.toString()))
        // The app's client API finds it (and so starts the SDK's component, as the passport process has it).
        assertEquals(uid, runBlocking { AppProviders.passportProvider.passportApi.getAccount(uid).getOrThrow() }.uid)
        return uid
    }
}
