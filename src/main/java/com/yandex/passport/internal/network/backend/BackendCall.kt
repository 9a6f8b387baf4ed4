package com.yandex.passport.internal.network.backend

import okhttp3.Request

/** Builds the HTTP request of one backend call from its params. */
interface BackendCall<P> {
    suspend fun createRequest(params: P): Request
}
