/*
 * Calls the app's PIN screen and BackgroundTask directly, without LoginFlow. The first test
 * records what the class-level pinListener hears. The second builds PicassoDrawable targets with
 * and without a pending DeferredHandler and runs BackgroundTask on each.
 */
package ru.yandex.cloud

import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.yandex.cloud.mobile_core.core_app.R
import ru.yandex.cloud.mobile_core.core_app.pages.enter_pin.YCMCEnterPINActivity

/**
 * The PIN screen's close button (ActionClickListener kind 0) answers a confirmation "not confirmed" and closes;
 * a late provider (BackgroundTask kind 0) reaches the handler waiting for it, and is kept when none waits.
 */
@RunWith(RobolectricTestRunner::class)
class ClickHandlersTest {
    @Test
    fun closingTheConfirmationDeclinesIt() {
        val answers = mutableListOf<Boolean>()
        // Set on the class before the screen is built, so the close click reaches it; each answer
        // is appended to answers.
        YCMCEnterPINActivity.pinListener = app.nativemethods.ConfirmationListener { answers += it }
        val intent = Intent(RuntimeEnvironment.getApplication(), YCMCEnterPINActivity::class.java)
            .putExtra("IS_CONFIRM_OPERATION_MODE", true)
        val pin = Robolectric.buildActivity(YCMCEnterPINActivity::class.java, intent).setup().get()
        pin.findViewById<View>(R.id.close_button).performClick()
        // List equality proves exactly one answer, and that it was false.
        assertEquals(listOf(false), answers)
        assertTrue(pin.isFinishing)
    }

    @Test
    fun providingReachesTheWaitingHandler() {
        val provider = com.google.firebase.inject.Provider<Any?> { "value" }
        val handled = mutableListOf<Any?>()
        val waited = app.tasks.PicassoDrawable().apply {
            // The pending handler records what the deferred's get() yields, which must be the
            // provider's "value".
            pending = com.google.firebase.inject.Deferred.DeferredHandler<Any?> { handled += it.get() }
        }
        app.tasks.BackgroundTask(waited, 0, provider).run()
        assertEquals(listOf("value"), handled)
        val unwaited = app.tasks.PicassoDrawable()
        app.tasks.BackgroundTask(unwaited, 0, provider).run()
        // Identity check: the very provider instance is kept when no handler waits.
        assertTrue(unwaited.action === provider)
    }
}
