/*
 * Fetches the authorization URL for the request's properties through the legacy context's reporter
 * and returns it as a string, translating known failures into public API exceptions thrown to the
 * caller.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.common.exception.CommonApiException
import com.yandex.passport.api.exception.NetworkErrorException
import com.yandex.passport.api.exception.UnsupportedException
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.network.exception.NetworkException
import com.yandex.passport.internal.provider.LegacyPerformerContext
import java.io.IOException
import org.json.JSONException

internal object GetAuthorizationUrlPerformer : (LegacyPerformerContext, ApiMethod) -> String {
    override fun invoke(legacyPerformer: LegacyPerformerContext, method: ApiMethod): String {
        val properties = (method as ApiMethod.GetAuthorizationUrlMethod).properties.value
        return try {
            legacyPerformer.authorizationUrlReporter.getAuthorizationUrl(properties).toString()
        } catch (e: CommonApiException) {
            // The CommonApiException is not attached as a cause here, while the three network-type
            // errors below are wrapped in NetworkErrorException; exceptions of any other type
            // propagate unchanged.
            throw UnsupportedException()
        } catch (e: IOException) {
            throw NetworkErrorException(e)
        } catch (e: JSONException) {
            throw NetworkErrorException(e)
        } catch (e: NetworkException) {
            throw NetworkErrorException(e)
        }
    }
}
