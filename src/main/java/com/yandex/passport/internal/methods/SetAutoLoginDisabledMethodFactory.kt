/*
 * Stateless singleton that works as a function value from Bundle to
 * ApiMethod.SetAutoLoginDisabledMethod.
 */
package com.yandex.passport.internal.methods

import android.os.Bundle

/*
 * Creates [ApiMethod.SetAutoLoginDisabledMethod] from its [Bundle].
 */
internal object SetAutoLoginDisabledMethodFactory : (Bundle) -> ApiMethod.SetAutoLoginDisabledMethod {
    /**
     * Each call builds a new instance around the unread bundle.
     */
    override fun invoke(bundle: Bundle): ApiMethod.SetAutoLoginDisabledMethod =
        ApiMethod.SetAutoLoginDisabledMethod(bundle)
}
