/*
 * Stateless singleton that works as a function value from Bundle to
 * ApiMethod.OnPushMessageReceivedMethod.
 */
package com.yandex.passport.internal.methods

import android.os.Bundle

/*
 * Creates [ApiMethod.OnPushMessageReceivedMethod] from its [Bundle].
 */
internal object OnPushMessageReceivedMethodFactory : (Bundle) -> ApiMethod.OnPushMessageReceivedMethod {
    /**
     * Each call builds a new instance, and the bundle is not read here.
     */
    override fun invoke(bundle: Bundle): ApiMethod.OnPushMessageReceivedMethod =
        ApiMethod.OnPushMessageReceivedMethod(bundle)
}
