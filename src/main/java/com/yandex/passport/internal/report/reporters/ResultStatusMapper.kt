/*
 * Maps each PassportMode to a fixed label; OPTIONAL and NOT_NEEDED share "not_needed", and with no
 * else branch, a new mode needs its own branch.
 */
package com.yandex.passport.internal.report.reporters

import com.yandex.passport.api.PassportMode

internal object ResultStatusMapper : (PassportMode) -> String {

    override fun invoke(mode: PassportMode): String {
        return when (mode) {
            PassportMode.OPTIONAL, PassportMode.NOT_NEEDED -> "not_needed"
            PassportMode.NEEDED -> "needed"
            PassportMode.SKIP -> "skipped"
            PassportMode.REQUIRED -> "required"
        }
    }
}
