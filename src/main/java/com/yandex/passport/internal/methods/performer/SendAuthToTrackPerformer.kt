/*
 * Sends an authorization to a track for a given uid through DeviceAuthorizationHelper and maps its
 * failures. A backend demand for the number of a picture challenge becomes a PassportException
 * with ChallengeType.NUMBER, and every other failure is wrapped by ExceptionMapper together with
 * the track id.
 */
package com.yandex.passport.internal.methods.performer

import javax.inject.Inject
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.api.exception.ChallengeType
import com.yandex.passport.api.exception.FailedResponseException
import com.yandex.passport.api.exception.PassportException
import com.yandex.passport.common.network.BackendError
import com.yandex.passport.common.util.CoroutineUtils
import com.yandex.passport.internal.helper.DeviceAuthorizationHelper
import com.yandex.passport.internal.methods.ApiMethod.SendAuthToTrackMethod
import com.yandex.passport.internal.network.exception.BackendErrorException
import errors.ExceptionMapper

internal class SendAuthToTrackPerformer @Inject constructor(
    private val deviceAuthorizationHelper: DeviceAuthorizationHelper,
    private val errorHandler: ExceptionMapper,
) : MethodPerformer {
    override fun performMethod(method: ApiMethod): Result<*> {
        method as ApiMethod.SendAuthToTrackMethod
        return CoroutineUtils.runBlocking {
            // Only failures carried inside the returned Result reach recoverCatching; anything
            // thrown while building it, such as a null track id, escapes it.
            sendAuthToTrack(method)
                .recoverCatching {
                    // The backend asks for the number of a picture challenge first
                    if (it is BackendErrorException && it.backendError == BackendError.NUMBER_FOR_PICTURE_CHALLENGE_NEEDED) {
                        throw PassportException(ChallengeType.NUMBER)
                    }
                    // recoverCatching keeps the rethrown exception as the failure of the Result
                    // instead of letting it propagate.
                    throw errorHandler.wrap(it, method.trackIdArgument.value, FailedResponseException(it), null, null, null)
                }
        }
    }

    private suspend fun sendAuthToTrack(method: SendAuthToTrackMethod): Result<*> {
        val uid = method.uidArgument.value
        // A null track id throws NullPointerException here, before the helper is called.
        val trackId = method.trackIdArgument.value!!
        val isRegistration = method.isRegistrationArgument.value
        val retPath = method.retPathArgument.value

        return deviceAuthorizationHelper.sendAuthToTrack(uid, trackId, isRegistration, retPath)
    }
}
