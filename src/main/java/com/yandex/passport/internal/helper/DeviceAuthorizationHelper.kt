package com.yandex.passport.internal.helper

import com.yandex.passport.api.exception.MasterAccountNotFoundException
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.network.backend.requests.SendAuthToTrackRequest
import javax.inject.Inject

/**
 * Signs a web track in with a stored account (QR sign-in, "send auth to track"): the track
 * [trackId] opened elsewhere is given the account's master token. [retPath], if any, is where
 * the web page goes on; for a registration it is sent as the registration's return path.
 */
internal class DeviceAuthorizationHelper @Inject constructor(
    private val accountProvider: AccountProvider,
    private val sendAuthToTrackRequest: SendAuthToTrackRequest,
) {

    suspend fun sendAuthToTrack(uid: Uid, trackId: String, isRegistration: Boolean, retPath: String?): Result<*> {
        val account = accountProvider.getAccount().findByUid(uid)
            ?: return Result.failure<Unit>(MasterAccountNotFoundException(uid))
        return sendAuthToTrackRequest.execute(
            SendAuthToTrackRequest.Params(
                environment = uid.environment,
                locationId = 0L,
                masterToken = account.masterToken,
                trackId = trackId,
                uid = uid,
                extra = retPath,
                extraTag = if (isRegistration) "registration_retpath" else "retpath",
            )
        ).map { }
    }
}
