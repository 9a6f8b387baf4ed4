package com.yandex.passport.internal.methods

import android.os.Bundle

/*
 * Ignores the [Bundle] and returns the [ApiMethod.GetDebugJsonMethod] instance.
 */
internal object NoOpResultFunction : (Bundle) -> ApiMethod.GetDebugJsonMethod {
    /**
     * Always returns the same shared object, and the bundle is never read.
     */
    override fun invoke(bundle: Bundle): ApiMethod.GetDebugJsonMethod = ApiMethod.GetDebugJsonMethod
}
