package com.yandex.passport.legacy

import java.util.regex.Pattern

/** Patterns for what the user types into the login fields. */
object LegacyPatterns {

    /** White space, which a login never contains: removed from the typed text before it is used. */
    @JvmField
    val STRIP_PATTERN: Pattern = Pattern.compile("\\s+")
}

/** The same patterns under the name the choose-login screen uses. */
object LoginPatterns {
    @JvmField
    val strip: Pattern = LegacyPatterns.STRIP_PATTERN
}
