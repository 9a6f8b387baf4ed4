/*
 * Reports whether the credentials manager is enabled by reading the flag from legacy storage; the
 * ApiMethod argument is ignored.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.provider.LegacyPerformerContext
import com.yandex.passport.internal.methods.ApiMethod

internal object LegacyFlagPerformer : (LegacyPerformerContext, ApiMethod) -> Any? {
    override fun invoke(legacyPerformerContext: LegacyPerformerContext, apiMethod: ApiMethod): Any? {
        return legacyPerformerContext.storage.isCredentialsManagerEnabled
    }
}
