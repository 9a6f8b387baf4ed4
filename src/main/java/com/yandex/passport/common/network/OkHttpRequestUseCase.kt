package com.yandex.passport.common.network

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import javax.inject.Inject

/** Sends one HTTP request with the SDK's client and gives its response (blocking; call off main). */
class OkHttpRequestUseCase @Inject constructor(private val okHttpClient: OkHttpClient) {

    fun execute(request: Request): Response = okHttpClient.newCall(request).execute()
}
