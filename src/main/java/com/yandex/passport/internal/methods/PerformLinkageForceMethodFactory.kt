/*
 * Stateless singleton that works as a function value from Bundle to
 * ApiMethod.PerformLinkageForceMethod.
 */
package com.yandex.passport.internal.methods

import android.os.Bundle

/*
 * Creates [ApiMethod.PerformLinkageForceMethod] from its [Bundle].
 */
internal object PerformLinkageForceMethodFactory : (Bundle) -> ApiMethod.PerformLinkageForceMethod {
    /**
     * Each call builds a new instance around the unread bundle.
     */
    override fun invoke(bundle: Bundle): ApiMethod.PerformLinkageForceMethod =
        ApiMethod.PerformLinkageForceMethod(bundle)
}
