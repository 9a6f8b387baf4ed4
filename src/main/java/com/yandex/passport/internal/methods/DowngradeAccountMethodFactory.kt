/*
 * Stateless singleton that works as a function value from Bundle to
 * ApiMethod.DowngradeAccountMethod.
 */
package com.yandex.passport.internal.methods

import android.os.Bundle

/*
 * Creates [ApiMethod.DowngradeAccountMethod] from its [Bundle].
 */
internal object DowngradeAccountMethodFactory : (Bundle) -> ApiMethod.DowngradeAccountMethod {
    /**
     * Each call builds a new instance around the unread bundle.
     */
    override fun invoke(bundle: Bundle): ApiMethod.DowngradeAccountMethod =
        ApiMethod.DowngradeAccountMethod(bundle)
}
