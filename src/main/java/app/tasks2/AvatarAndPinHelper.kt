/*
 * One object serving several callback interfaces: it delegates installation id lookups to the
 * registrar, decodes avatar bytes into a bitmap, logs avatar load failures and supplies a fixed
 * map of weights. The companion turns integer codes into pin-code key strings and comparison
 * names.
 */
package app.tasks2

import android.graphics.BitmapFactory
import app.tasks.ImageCallback
import app.tasks.InstallationRequest
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.yandex.passport.legacy.lx.ErrorListener
import com.yandex.passport.legacy.lx.ResultListener
import logging.LogLevel
import logging.LogTag
import providers.ValueProvider

class AvatarAndPinHelper : ImageCallback, ResultListener, ErrorListener, ValueProvider {

    override fun installationId(request: InstallationRequest): Any? =
        FirebaseInstallationsRegistrar.a(request)

    /**
     * Decodes the whole array; BitmapFactory returns null when the bytes are not a decodable
     * image.
     */
    override fun decodeAvatar(o: Any): Any? {
        val bytes = o as ByteArray
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    override fun onLoadFailed(o: Any) {
        val throwable = o as Throwable
        // The failure is dropped silently when the controller is disabled.
        if (LogTag.controller.isEnabled()) {
            LogTag.log(LogLevel.INFO, null, "Load avatar failed", throwable)
        }
    }

    /**
     * A new map is built on every call; its four weights add up to 1.0 (0.2 + 0.3 + 0.2 + 0.3).
     */
    override fun get(): Any = hashMapOf(
        "FirstFrameDrawn" to 0.2,
        "FirstContentShown" to 0.3,
        "FirstInputDelay" to 0.2,
        "TimeToInteractive" to 0.3
    )

    companion object {
        // Codes 1 to 11 map to keys; any other code, 0 included, throws NullPointerException.
        fun pinCodeKey(i: Int): String = when (i) {
            1 -> "alice_smart_devices_pin_code"
            2 -> "market_partner_pin_code"
            3 -> "yango_pay_pin_code"
            4 -> "disk_pin_code"
            5 -> "mail_pin_code"
            6 -> "direct_pin_code"
            7 -> "invest_pin_code"
            8 -> "bank_pin_code"
            9 -> "bank_pin_code_v2"
            10 -> "generic_imap_settings"
            11 -> "mailish_social_code"
            else -> throw NullPointerException()
        }

        // Unknown codes return the text "null", not a null reference.
        fun comparisonName(i: Int): String =
            when (i) {
                1 -> "EQUAL"
                2 -> "LESS_OR_EQUAL"
                3 -> "MORE_OR_EQUAL"
                4 -> "NOT_EQUAL"
                else -> "null"
            }
    }
}
