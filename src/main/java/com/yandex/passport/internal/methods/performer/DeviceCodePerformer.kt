package com.yandex.passport.internal.methods.performer

import com.yandex.passport.common.util.CoroutineUtils
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.network.backend.requests.GetDeviceCodeRequest
import errors.ExceptionMapper
import javax.inject.Inject

/** Answers GetDeviceCode: a device code (with its user code) the backend issues for this device to sign in with. */
internal class DeviceCodePerformer @Inject constructor(
    private val getDeviceCodeRequest: GetDeviceCodeRequest,
    private val exceptionMapper: ExceptionMapper
) : MethodPerformer {
    override fun performMethod(method: ApiMethod): Any {
        val request = method as ApiMethod.GetDeviceCodeMethod
        // Blocks the calling thread until the request finishes.
        return CoroutineUtils.runBlocking {
            getDeviceCodeRequest.execute(
                GetDeviceCodeRequest.Params(request.environment.value, request.deviceName.value, request.clientBound.value)
            )
        }.recoverCatching { throw exceptionMapper.map(it) }
    }
}
