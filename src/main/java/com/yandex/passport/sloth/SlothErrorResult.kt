/*
 * A slot result carrying the parsed error list; equality follows list equality, so both the order
 * and each value matter.
 */
package com.yandex.passport.sloth

/**
 * Ошибка внутри слота
 */
class SlothErrorResult(
    val errors: List<SlothError>,
) : SlothResult {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SlothErrorResult) return false

        if (errors != other.errors) return false

        return true
    }

    override fun hashCode(): Int {
        return errors.hashCode()
    }

    override fun toString(): String {
        return "SlothErrorResult(errors=$errors)"
    }
}
