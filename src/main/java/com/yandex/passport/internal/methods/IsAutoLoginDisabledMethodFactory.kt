/*
 * Stateless singleton that works as a function value from Bundle to
 * ApiMethod.IsAutoLoginDisabledMethod.
 */
package com.yandex.passport.internal.methods

import android.os.Bundle

/*
 * Creates [ApiMethod.IsAutoLoginDisabledMethod] from its [Bundle].
 */
internal object IsAutoLoginDisabledMethodFactory : (Bundle) -> ApiMethod.IsAutoLoginDisabledMethod {
    /**
     * Each call builds a new instance around the unread bundle.
     */
    override fun invoke(bundle: Bundle): ApiMethod.IsAutoLoginDisabledMethod =
        ApiMethod.IsAutoLoginDisabledMethod(bundle)
}
