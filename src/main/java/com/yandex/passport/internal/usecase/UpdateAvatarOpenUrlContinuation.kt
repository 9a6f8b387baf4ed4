/*
 * Reads image bytes from a content URI, passes them through prepareAvatar, sends them with the
 * account's environment, location id and master token value, and maps the response to the new
 * avatar Url.
 */
package com.yandex.passport.internal.usecase

import com.yandex.passport.common.url.Url
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.network.backend.requests.AccountRequest

internal suspend fun UpdateAvatarUseCase.openUrlStream(url: Url, masterAccount: MasterAccount): Result<Url>? {
        // Returns null rather than a Result when the content resolver yields no stream.
        val inputStream = context.contentResolver.openInputStream(url.toUri()) ?: return null
        // The stream is closed once the request finishes, whether it succeeds or fails.
        return inputStream.use { stream ->
            val bytes = stream.readBytes()
            avatarRequest.invoke(
                    AccountRequest.Params(
                            masterAccount.accountUid.environment,
                            masterAccount.locationId,
                            masterAccount.masterToken.value,
                            prepareAvatar(bytes)
                    )
            ).map {
                Url(it.avatarUrl)
            }
        }
    }
