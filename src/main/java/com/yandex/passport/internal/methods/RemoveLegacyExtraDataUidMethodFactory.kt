/*
 * Stateless singleton that works as a function value from Bundle to
 * ApiMethod.RemoveLegacyExtraDataUidMethod.
 */
package com.yandex.passport.internal.methods

import android.os.Bundle

/*
 * Creates [ApiMethod.RemoveLegacyExtraDataUidMethod] from its [Bundle].
 */
internal object RemoveLegacyExtraDataUidMethodFactory : (Bundle) -> ApiMethod.RemoveLegacyExtraDataUidMethod {
    /**
     * Each call builds a new instance, and the bundle is not read here.
     */
    override fun invoke(bundle: Bundle): ApiMethod.RemoveLegacyExtraDataUidMethod =
        ApiMethod.RemoveLegacyExtraDataUidMethod(bundle)
}
