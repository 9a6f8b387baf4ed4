/*
 * Stateless singleton usable anywhere a function from Bundle to
 * ApiMethod.AuthorizeByUserCredentialsMethod is expected.
 */
package com.yandex.passport.internal.methods

import android.os.Bundle

/*
 * Creates [ApiMethod.AuthorizeByUserCredentialsMethod] from its [Bundle].
 */
internal object AuthorizeByUserCredentialsMethodFactory : (Bundle) -> ApiMethod.AuthorizeByUserCredentialsMethod {
    /**
     * Each call builds a new instance, and the bundle is not read here.
     */
    override fun invoke(bundle: Bundle): ApiMethod.AuthorizeByUserCredentialsMethod =
        ApiMethod.AuthorizeByUserCredentialsMethod(bundle)
}
