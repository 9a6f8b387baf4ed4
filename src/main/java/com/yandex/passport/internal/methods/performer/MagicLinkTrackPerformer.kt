/*
 * Fetches the track for a magic link by passing the whole method to the track request, and returns
 * its value with any failure mapped through exceptionMapper.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.common.util.CoroutineUtils
import com.yandex.passport.internal.link_auth.PollingConfig
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.methods.ApiMethod.GetTrackFromMagicMethod
import com.yandex.passport.internal.network.backend.requests.TrackRequests
import com.yandex.passport.internal.report.reporters.LinkAuthReporter
import errors.ExceptionMapper

/**
 * Получает трек по magic-ссылке; ошибка преобразуется через [exceptionMapper].
 */
internal class MagicLinkTrackPerformer(private val getTrackFromMagicRequest: TrackRequests, private val exceptionMapper: ExceptionMapper, private val pollingStorage: PollingConfig, private val reporter: LinkAuthReporter) : MethodPerformer {

    override fun performMethod(method: ApiMethod): Result<Any?> {
        // Any other method type throws ClassCastException here, before a request is made.
        method as GetTrackFromMagicMethod

        val result = CoroutineUtils.runBlockingCatching {
            getTrackFromMagicRequest.getTrackFromMagicRequest(method)
        }

        // Success passes through unchanged; throwing inside recoverCatching turns the failure into
        // one holding the mapped exception.
        return result.recoverCatching { throw exceptionMapper.map(it) }
    }
}
