/*
 * Requests a QR link for the given environment and builds LinkAuthData from the response fields
 * plus that environment. Any failure is first reported with the raw exception, then returned as a
 * failed Result holding the mapped exception.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.common.util.CoroutineUtils
import com.yandex.passport.internal.link_auth.LinkAuthData
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.methods.ApiMethod.GetQrLinkMethod
import com.yandex.passport.internal.network.backend.requests.GetQrLinkRequest
import com.yandex.passport.internal.report.BouncerReportParam
import com.yandex.passport.internal.report.ReportEvent
import com.yandex.passport.internal.report.reporters.LinkAuthReporter
import errors.ExceptionMapper

/**
 * Запрашивает QR-ссылку и собирает из ответа данные [LinkAuthData].
 *
 * При ошибке событие отправляется в [reporter], а исключение преобразуется через [exceptionMapper].
 */
internal class GetQrLinkPerformer @javax.inject.Inject constructor(private val getQrLinkRequest: GetQrLinkRequest, private val exceptionMapper: ExceptionMapper, private val reporter: LinkAuthReporter) : MethodPerformer {

    override fun performMethod(method: ApiMethod): Result<LinkAuthData> {
        // The cast sits outside the catching block, so a method of another type throws
        // ClassCastException instead of returning a failure.
        method as GetQrLinkMethod

        val result = CoroutineUtils.runSuspendCatching {
            // getOrThrow rethrows a failed request inside the block, so it reaches the same
            // recovery path as thrown exceptions.
            getQrLinkRequest(GetQrLinkRequest.Params(method.params.environment)).map { response ->
                LinkAuthData(
                    method.params.environment,
                    response.trackId,
                    response.link,
                    response.pollPath,
                    response.csrfToken,
                    response.expiresAt,
                    response.redirectUrl
                )
            }.getOrThrow()
        }

        return result.recoverCatching {
            // Reporting comes before mapping, so the event carries the original, unmapped
            // exception.
            reporter.report(ReportEvent.LinkAuth.qrLinkFailed, BouncerReportParam(it))
            throw exceptionMapper.map(it)
        }
    }
}
