package com.yandex.passport.sloth

import com.yandex.passport.common.url.Url

/**
 * Результат редиректа на внешний URL
 *
 * @property url Внешний URL для редиректа
 * @property isAuthUrlRequired the URL is to be opened signed in with the account
 */
class SlothExternalRedirectResult(
    val url: String,
    val isAuthUrlRequired: Boolean = false,
) : SlothResult {

    /**
     * Equality uses the raw URL, not the sanitized form printed by toString.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SlothExternalRedirectResult) return false

        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }

    /**
     * sendResult logs this string, so the URL must stay sanitized here.
     */
    override fun toString(): String {
        return "SlothExternalRedirectResult(url=${Url.sanitize(url)})"
    }
}
