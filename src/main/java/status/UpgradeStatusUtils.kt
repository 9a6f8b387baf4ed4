package status

import com.yandex.passport.api.PassportMode

internal object UpgradeStatusUtils {
    /** Whether the account has to be upgraded now: the backend says it is needed or required. */
    fun isUpgradeRequired(status: PassportMode): Boolean =
        status == PassportMode.NEEDED || status == PassportMode.REQUIRED
}
