package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.provider.LegacyPerformerContext

/** Sets one account's stash value, as [SetStashPerformer] sets it for a batch of accounts. */
internal object StashValuePerformer : (LegacyPerformerContext, ApiMethod) -> Unit {
    override fun invoke(legacyPerformer: LegacyPerformerContext, method: ApiMethod) {
        val stashValueMethod = method as ApiMethod.StashValueMethod
        SetStashPerformer(
            legacyPerformer,
            ApiMethod.StashValueBatchMethod(listOf(stashValueMethod.uid.value), stashValueMethod.key.value, stashValueMethod.value.value)
        )
    }
}
