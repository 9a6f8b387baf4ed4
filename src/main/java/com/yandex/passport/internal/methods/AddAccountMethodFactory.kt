/*
 * Stateless singleton usable anywhere a function from Bundle to ApiMethod.AddAccountMethod is
 * expected.
 */
package com.yandex.passport.internal.methods

import android.os.Bundle

/*
 * Creates [ApiMethod.AddAccountMethod] from its [Bundle].
 */
internal object AddAccountMethodFactory : (Bundle) -> ApiMethod.AddAccountMethod {
    /**
     * The bundle is passed on unread.
     */
    override fun invoke(bundle: Bundle): ApiMethod.AddAccountMethod = ApiMethod.AddAccountMethod(bundle)
}
