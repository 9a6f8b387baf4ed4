/*
 * Stateless singleton usable anywhere a function from Bundle to ApiMethod.LogoutMethod is
 * expected.
 */
package com.yandex.passport.internal.methods

import android.os.Bundle

/*
 * Creates [ApiMethod.LogoutMethod] from its [Bundle].
 */
internal object LogoutMethodFactory : (Bundle) -> ApiMethod.LogoutMethod {
    /**
     * The bundle is passed on unread.
     */
    override fun invoke(bundle: Bundle): ApiMethod.LogoutMethod = ApiMethod.LogoutMethod(bundle)
}
