/*
 * Parses a profile-update response, logs and reports any backend error, then throws unless its
 * status is ok.
 */
package com.yandex.passport.internal.network.client

import com.yandex.passport.internal.network.BackendParser
import com.yandex.passport.internal.network.exception.NetworkException
import okhttp3.Response

internal object UpdatePersonProfileParser : (Response) -> Unit {

    override fun invoke(response: Response) {
        val jsonObject = BackendParser.parseJson(response)
        val error = BackendParser.getError(jsonObject)
        if (error != null) {
            BackendParser.logError(error)
            BackendParser.notifyError(error)
        }
        // Reporting an error does not return early, so this status check alone decides whether the
        // call throws.
        val status = jsonObject.getString("status")
        if ("ok" != status) {
            throw NetworkException(status, 0)
        }
    }
}
