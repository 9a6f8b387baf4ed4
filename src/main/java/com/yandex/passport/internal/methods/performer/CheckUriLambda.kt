/*
 * Checks a URI for a uid through the legacy context's URI checker and returns its Boolean, turning
 * checker exceptions into public API exceptions.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.exception.NetworkErrorException
import com.yandex.passport.api.exception.ServerErrorException
import com.yandex.passport.api.exception.UnsupportedException
import com.yandex.passport.common.exception.CommonApiException
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.network.exception.NetworkException
import com.yandex.passport.internal.provider.LegacyPerformerContext
import java.io.IOException
import org.json.JSONException

internal val CheckUriLambda: (LegacyPerformerContext, ApiMethod) -> Boolean = { legacyPerformer, method ->
    val request = method as ApiMethod.CheckUriMethod
    val uid = request.uid.value
    val uri = request.uri.value
    try {
        // The first matching catch clause wins: IO and JSON errors become NetworkErrorException
        // with the cause kept, NetworkException becomes ServerErrorException with only its
        // message, and CommonApiException becomes UnsupportedException with no cause.
        legacyPerformer.uriChecker.check(uid, uri)
    } catch (e: IOException) {
        throw NetworkErrorException(e)
    } catch (e: JSONException) {
        throw NetworkErrorException(e)
    } catch (e: NetworkException) {
        throw ServerErrorException(e.message)
    } catch (e: CommonApiException) {
        throw UnsupportedException()
    }
}
