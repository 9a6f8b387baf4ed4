package social

import com.yandex.passport.api.SocialConfiguration

/**
 * A social provider passed as an int code: 0 is none, else the provider at position code - 1 of
 * [SocialConfiguration].
 */
object SocialCodes {

    @JvmStatic
    fun name(code: Int): String = if (code == 0) "null" else SocialConfiguration.entries[code - 1].name

    /** The provider code the backend uses (e.g. "gg"). */
    @JvmStatic
    fun value(code: Int): String = SocialConfiguration.entries[code - 1].providerCode
}
