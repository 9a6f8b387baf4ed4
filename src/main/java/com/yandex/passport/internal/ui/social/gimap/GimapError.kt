package com.yandex.passport.internal.ui.social.gimap

/** The errors of a mail (IMAP) sign-in that the screens tell apart, by the backend's [errorCode]. */
enum class GimapError(val errorCode: String) {
    /** The IMAP server could not be found from the address alone: the user enters it. */
    IMAP_INCOMPLETE_PARAMS("imap.incomplete_params"),

    /** The SMTP server could not be found: the user enters it. */
    SMTP_INCOMPLETE_PARAMS("smtp.incomplete_params"),

    UNKNOWN_ERROR("unknown error");

    companion object {
        /** The error with [errorCode], or null for a code the screens do not know. */
        @JvmStatic
        fun from(errorCode: String?): GimapError? = entries.firstOrNull { it.errorCode == errorCode }
    }
}
