/*
 * Builds the error activity from an intent whose "type" extra holds an AppErrorType, then checks
 * that the integrity type shows its own title string and that a click on the retry view finishes
 * the activity.
 */
package ru.yandex.cloud.mobile_core.core_app.pages.error

import android.content.Intent
import android.widget.TextView
import app.models.AppErrorType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.yandex.cloud.mobile_core.core_app.R

/** The error screen as the main screen opens it: its text follows the type, retry closes it. */
@RunWith(RobolectricTestRunner::class)
class YCMCErrorActivityTest {
    /**
     * setup() takes the activity through create, start and resume, so its views exist and can be
     * found before any assertion reads them.
     */
    private fun open(type: AppErrorType) = Robolectric.buildActivity(YCMCErrorActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), YCMCErrorActivity::class.java).putExtra("type", type)).setup().get()

    @Test
    fun integrityTextAndRetryCloses() {
        val integrity = open(AppErrorType.INTEGRITY_ERROR)
        assertEquals(integrity.getString(R.string.ERROR_INTEGRITY), integrity.findViewById<TextView>(R.id.error_title).text)

        integrity.findViewById<TextView>(R.id.retry_button).performClick()
        // isFinishing becomes true once the click has called finish(), so the test needs no
        // further looper idling.
        assertTrue(integrity.isFinishing)
    }
}
