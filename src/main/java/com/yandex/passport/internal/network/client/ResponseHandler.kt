package com.yandex.passport.internal.network.client

import com.yandex.passport.common.account.MasterToken
import com.yandex.passport.internal.entities.AccountRecord
import com.yandex.passport.internal.entities.UserInfo
import com.yandex.passport.internal.network.BackendParser
import com.yandex.passport.internal.network.exception.CaptchaRequiredException
import com.yandex.passport.internal.network.exception.NetworkException
import com.yandex.passport.internal.network.exception.TotpRequiredException
import com.yandex.passport.internal.network.response.AuthorizeResponse
import okhttp3.Response
import org.json.JSONObject

/**
 * Reads the answer of an old-style authorization call: `x_token` (the master token; empty or "-"
 * means none), `access_token` (the client token of [handle]'s client id) and, as user info,
 * every other field. An error answer throws: a captcha or a second factor as their own
 * exceptions, any other backend error as its exception.
 */
class ResponseHandler {

    fun handle(clientId: String, response: Response): AuthorizeResponse =
        parse(clientId, BackendParser.parseJson(response))

    /** The same reading, of an answer already parsed; without [clientId] no client token is kept. */
    fun parse(clientId: String?, json: JSONObject): AuthorizeResponse {
        val error = BackendParser.getError(json)
        if (error != null) {
            BackendParser.logError(error)
            val captchaUrl = json.optString(KEY_CAPTCHA_URL)
            if (error == CAPTCHA_REQUIRED && captchaUrl.isNotEmpty()) {
                throw CaptchaRequiredException(captchaUrl)
            }
            if (json.optString(KEY_STATE) == STATE_RFC_TOTP) {
                throw TotpRequiredException(error, error)
            }
            BackendParser.notifyError(error)
        }
        val status = json.optString(KEY_STATUS)
        if (status != STATUS_OK) throw NetworkException(status, 0)
        if (json.optString(KEY_STATE) == STATE_RFC_TOTP) throw TotpRequiredException()

        val rawToken = json.optString(KEY_X_TOKEN)
        val masterToken = MasterToken(rawToken.takeIf { it.isNotEmpty() && it != "-" })
        val accessToken = json.optString(KEY_ACCESS_TOKEN)
        val accountRecord = accessToken.takeIf { it.isNotEmpty() && clientId != null }
            ?.let { AccountRecord(it, clientId!!) }

        val userInfoJson = JSONObject()
        for (key in json.keys()) {
            if (key !in NOT_USER_INFO) userInfoJson.put(key, json.get(key))
        }
        val userInfo = UserInfo.from(System.currentTimeMillis(), userInfoJson.toString(), null)
        return AuthorizeResponse(masterToken, userInfo, accountRecord)
    }

    private companion object {
        const val KEY_STATUS = "status"
        const val KEY_STATE = "state"
        const val KEY_X_TOKEN = "x_token"
        const val KEY_ACCESS_TOKEN = "access_token"
        const val KEY_CAPTCHA_URL = "captcha_image_url"
        const val STATUS_OK = "ok"
        const val STATE_RFC_TOTP = "rfc_totp"
        const val CAPTCHA_REQUIRED = "captcha.required"
        val NOT_USER_INFO = setOf(KEY_STATUS, KEY_STATE, KEY_X_TOKEN, KEY_ACCESS_TOKEN, "track_id", "request_id")
    }
}
