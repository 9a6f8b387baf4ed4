/*
 * Blocks the calling thread until the revoke use case returns its result, for non-suspending
 * callers.
 */
package com.yandex.passport.internal.usecase

import kotlinx.coroutines.runBlocking

internal class RevokeMasterTokenWrapper(val revokeMasterTokenUseCase: RevokeMasterTokenUseCase) {
     fun revoke(params: RevokeMasterTokenUseCase.Params): Result<Unit> = runBlocking {
         revokeMasterTokenUseCase.run(params)
     }
}
