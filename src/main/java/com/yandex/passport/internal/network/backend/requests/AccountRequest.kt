/*
 * Uploads an avatar. invoke runs the shared BaseBackendRequest2 pipeline with RequestFactory's
 * multipart POST. A success is decoded as Response through avatar_url, a failure throws its first
 * backend error, and anything thrown ends up in the returned Result.
 */
package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.network.OkHttpRequestUseCase
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.network.RequestCreator
import com.yandex.passport.internal.network.backend.BackendCall
import com.yandex.passport.internal.network.backend.BaseBackendRequest2
import com.yandex.passport.internal.report.reporters.NetworkReporter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import javax.inject.Inject

/**
 * Uploads a JPEG picture as the avatar of the account of [Params.masterToken] (a multipart form
 * with the file "avatar"); the answer is the new avatar's address.
 */
class AccountRequest @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    okHttpRequestUseCase: OkHttpRequestUseCase,
    backendReporter: NetworkReporter,
    private val requestFactory: RequestFactory,
) : BaseBackendRequest2<AccountRequest.Params, AccountRequest.Response>(
    coroutineDispatchers,
    backendReporter,
    okHttpRequestUseCase,
    Response.serializer(),
) {

    override fun getRequestFactory(): BackendCall<Params> = requestFactory

    /**
     * Lets callers write request(params); it is the same as execute.
     */
    suspend operator fun invoke(params: Params): Result<Response> = execute(params)

    /**
     * Params is a plain class, so two Params are equal only when they are the same object.
     */
    class Params(val environment: Environment, val locationId: Long, val masterToken: String, val jpegBytes: ByteArray)

    /**
     * Only avatar_url is read. A reply without it fails decoding and becomes a
     * ResponseParseException.
     */
    @Serializable
    data class Response(@SerialName("avatar_url") val avatarUrl: String)

    class RequestFactory @Inject constructor(private val requestCreator: RequestCreator) : BackendCall<Params> {
        override suspend fun createRequest(params: Params): Request {
            val base = requestCreator.create(params.environment, params.locationId).baseUrl.toString().trimEnd('/')
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("avatar", "avatar.jpg", params.jpegBytes.toRequestBody("image/jpeg".toMediaType()))
                .build()
            // No CommonBackendQuery values are added to this request. The master token goes in
            // Ya-Consumer-Authorization rather than Authorization.
            return Request.Builder().url("$base/2/change_avatar/")
                .header("Ya-Consumer-Authorization", "OAuth ${params.masterToken}")
                .post(body).build()
        }
    }
}
