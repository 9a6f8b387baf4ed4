/*
 * Stateless singleton that works as a function value from Bundle to
 * ApiMethod.GetLinkageCandidateMethod.
 */
package com.yandex.passport.internal.methods

import android.os.Bundle

/*
 * Creates [ApiMethod.GetLinkageCandidateMethod] from its [Bundle].
 */
internal object GetLinkageCandidateMethodFactory : (Bundle) -> ApiMethod.GetLinkageCandidateMethod {
    /**
     * Each call builds a new instance around the unread bundle.
     */
    override fun invoke(bundle: Bundle): ApiMethod.GetLinkageCandidateMethod =
        ApiMethod.GetLinkageCandidateMethod(bundle)
}
