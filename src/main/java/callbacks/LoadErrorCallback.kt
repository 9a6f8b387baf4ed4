package callbacks

import com.yandex.passport.legacy.LegacyLogger
import com.yandex.passport.legacy.lx.Callback

/** The failure side of an avatar load: the placeholder stays, the failure is logged. */
class LoadErrorCallback : Callback<Throwable> {
    override fun onResult(value: Throwable) {
        LegacyLogger.error("avatar load failed", value)
    }
}
