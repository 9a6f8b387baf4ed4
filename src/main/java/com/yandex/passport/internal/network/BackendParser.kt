package com.yandex.passport.internal.network

import com.yandex.passport.common.network.BackendError
import com.yandex.passport.internal.network.exception.BackendErrorException
import com.yandex.passport.internal.network.exception.NetworkException
import logging.LogLevel
import logging.Logger
import okhttp3.Response
import org.json.JSONObject
import util.readBodyString

/** Reading the JSON replies of the old-style backend calls. */
object BackendParser {

    /** The body as a JSON object; a body that is not one throws JSONException. */
    @JvmStatic
    fun parseJson(response: Response): JSONObject = JSONObject(response.readBodyString())

    /** The first backend error code of a reply (`errors[0]`, or an OAuth-style `error`), if any. */
    @JvmStatic
    fun getError(json: JSONObject): String? {
        val fromList = json.optJSONArray("errors")?.optString(0)
        if (!fromList.isNullOrEmpty()) return fromList
        return json.optString("error").takeIf { it.isNotEmpty() }
    }

    @JvmStatic
    fun logError(error: String) {
        if (Logger.controller.isEnabled()) {
            Logger.log(LogLevel.ERROR, null, "backend error: $error")
        }
    }

    /** Hands the error to the caller as the exception of that backend error. */
    @JvmStatic
    fun notifyError(error: String): Nothing = throw BackendErrorException(BackendError(error))

    /** Logs and throws the backend error of [json] ([getError]), if it has one. */
    @JvmStatic
    fun checkError(json: JSONObject) {
        getError(json)?.let { error ->
            logError(error)
            notifyError(error)
        }
    }

    /** The body as a JSON object, after [checkError]; a status other than "ok" throws NetworkException. */
    @JvmStatic
    fun parseOk(response: Response): JSONObject {
        val json = parseJson(response)
        checkError(json)
        val status = json.optString("status")
        if (status != "ok") throw NetworkException(status, 0)
        return json
    }
}
