/*
 * Holds a successful authorization result: the access token, its type and its lifetime, compared
 * by value across all three fields.
 */
package com.yandex.passport.sloth

/**
 * Результат успешной авторизации
 */
class SlothAuthSdkResult(
    val expiresIn: Long,
    val accessToken: String,
    val tokenType: String,
) : SlothResult {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SlothAuthSdkResult) return false

        if (accessToken != other.accessToken) return false
        if (tokenType != other.tokenType) return false
        if (expiresIn != other.expiresIn) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the usual 31-multiplier hash over the same fields that equals compares, so equal
        // results always hash equally.
        var result = accessToken.hashCode()
        result = 31 * result + tokenType.hashCode()
        result = 31 * result + expiresIn.hashCode()
        return result
    }

    /**
     * Prints the token in full; SlothEventSender builds its own string without it for analytics.
     */
    override fun toString() = "SlothAuthSdkResult(accessToken=$accessToken, tokenType=$tokenType, expiresIn=$expiresIn)"
}
