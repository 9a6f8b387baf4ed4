package com.yandex.passport.internal.network.client

import com.yandex.passport.internal.network.BackendParser
import com.yandex.passport.internal.network.response.ApiResponse.BindPhoneResponseResult
import okhttp3.Response

/**
 * Reads the reply of the phone-bind submit: the track the code is confirmed in and the number as the
 * backend wrote it (`number.e164`, or a plain `number`).
 */
internal object PhoneSubmitDecoder : (Response) -> BindPhoneResponseResult {
    override fun invoke(response: Response): BindPhoneResponseResult {
        val json = BackendParser.parseOk(response)
        val number = json.optJSONObject("number")?.optString("e164") ?: json.getString("number")
        return BindPhoneResponseResult(json.getString("track_id"), number)
    }
}
