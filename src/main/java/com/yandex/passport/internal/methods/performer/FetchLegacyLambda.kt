/*
 * Fetches the account management profile URL for a uid through the legacy user updater, mapping
 * its failures to public API exceptions.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.exception.NetworkErrorException
import com.yandex.passport.api.exception.ServerErrorException
import com.yandex.passport.common.exception.CommonApiException
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.network.exception.NetworkException
import com.yandex.passport.internal.provider.LegacyPerformerContext
import java.io.IOException
import org.json.JSONException

internal val FetchLegacyLambda: (LegacyPerformerContext, ApiMethod) -> Any = { legacyPerformer, method ->
    val uid = (method as ApiMethod.GetAccountManagementUrlMethod).uid.value
    try {
        // Unlike the URI check, CommonApiException here becomes NetworkErrorException, like IO and
        // JSON errors; only NetworkException becomes ServerErrorException, keeping just its
        // message.
        legacyPerformer.userUpdater.getProfileUrl(uid)
    } catch (e: IOException) {
        throw NetworkErrorException(e)
    } catch (e: JSONException) {
        throw NetworkErrorException(e)
    } catch (e: CommonApiException) {
        throw NetworkErrorException(e)
    } catch (e: NetworkException) {
        throw ServerErrorException(e.message)
    }
}
