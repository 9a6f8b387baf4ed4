/*
 * Stateless singleton that works as a function value from Bundle to
 * ApiMethod.CorruptMasterTokenMethod.
 */
package com.yandex.passport.internal.methods

import android.os.Bundle

/*
 * Creates [ApiMethod.CorruptMasterTokenMethod] from its [Bundle].
 */
internal object CorruptMasterTokenMethodFactory : (Bundle) -> ApiMethod.CorruptMasterTokenMethod {
    /**
     * Each call builds a new instance around the unread bundle.
     */
    override fun invoke(bundle: Bundle): ApiMethod.CorruptMasterTokenMethod =
        ApiMethod.CorruptMasterTokenMethod(bundle)
}
