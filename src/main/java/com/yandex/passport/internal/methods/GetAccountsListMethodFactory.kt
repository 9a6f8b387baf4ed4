/*
 * Stateless singleton usable anywhere a function from Bundle to ApiMethod.GetAccountsListMethod is
 * expected.
 */
package com.yandex.passport.internal.methods

import android.os.Bundle

/*
 * Creates [ApiMethod.GetAccountsListMethod] from its [Bundle].
 */
internal object GetAccountsListMethodFactory : (Bundle) -> ApiMethod.GetAccountsListMethod {
    /**
     * Each call builds a new instance.
     */
    override fun invoke(bundle: Bundle): ApiMethod.GetAccountsListMethod =
        ApiMethod.GetAccountsListMethod(bundle)
}
