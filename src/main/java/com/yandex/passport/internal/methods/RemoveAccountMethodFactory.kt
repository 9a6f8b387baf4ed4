/*
 * Stateless singleton usable anywhere a function from Bundle to ApiMethod.RemoveAccountMethod is
 * expected.
 */
package com.yandex.passport.internal.methods

import android.os.Bundle

/*
 * Creates [ApiMethod.RemoveAccountMethod] from its [Bundle].
 */
internal object RemoveAccountMethodFactory : (Bundle) -> ApiMethod.RemoveAccountMethod {
    /**
     * Each call builds a new instance.
     */
    override fun invoke(bundle: Bundle): ApiMethod.RemoveAccountMethod =
        ApiMethod.RemoveAccountMethod(bundle)
}
