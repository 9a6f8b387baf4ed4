/*
 * Fills a POST builder for the RFC OTP login step, sending the track id and the one-time password.
 */
package com.yandex.passport.internal.network.requester

import com.yandex.passport.common.network.PostRequestBuilder

internal class RfcOtpRequest(
    private val trackId: String,
    private val rfcOtp: String,
) : (PostRequestBuilder) -> Unit {

    private val captchaAnswer: String? = null

    override fun invoke(builder: PostRequestBuilder) {
        builder.path("/1/bundle/mobile/auth/rfc_otp/")
        builder.bodyParam("track_id", trackId)
        builder.bodyParam("rfc_otp", rfcOtp)
        // captchaAnswer is never assigned, so this always passes null.
        builder.bodyParam("captcha_answer", captchaAnswer)
    }
}
