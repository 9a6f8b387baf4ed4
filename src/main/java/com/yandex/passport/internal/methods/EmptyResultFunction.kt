package com.yandex.passport.internal.methods

import android.os.Bundle

/*
 * Ignores the [Bundle] and returns the [ApiMethod.OnInstanceIdTokenRefreshMethod] instance.
 */
internal object EmptyResultFunction : (Bundle) -> ApiMethod.OnInstanceIdTokenRefreshMethod {
    /**
     * Always returns the same shared object, and the bundle is never read.
     */
    override fun invoke(bundle: Bundle): ApiMethod.OnInstanceIdTokenRefreshMethod =
        ApiMethod.OnInstanceIdTokenRefreshMethod
}
