/*
 * Wraps one error code taken from the slot URL, compared by its string value.
 */
package com.yandex.passport.sloth

class SlothError(
    val value: String,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SlothError) return false

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return "SlothError(value=$value)"
    }

    /**
     * Codes are matched against lowercased values in SlothErrorProcessor, so entries here must be
     * written in lowercase.
     */
    companion object {

        /**
         * Ошибки, которые не показываются пользователю, а передаются результатом [SlothErrorResult]
         */
        val ignoredErrors: Set<String> = setOf(
            "2fa.ya_team_wrong_way",
        )
    }
}
