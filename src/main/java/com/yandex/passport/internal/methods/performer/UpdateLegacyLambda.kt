/*
 * Sends a person profile update for a uid through the legacy user updater and maps its exceptions
 * to public API exceptions.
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

internal val UpdateLegacyLambda: (LegacyPerformerContext, ApiMethod) -> Unit = { legacyPerformer, method ->
    val request = method as ApiMethod.UpdatePersonProfileMethod
    val uid = request.uid.value
    val profile = request.profile.value
    try {
        // CommonApiException is caught first and becomes UnsupportedException without a cause; IO
        // and JSON errors become NetworkErrorException wrapping the cause, and NetworkException
        // becomes ServerErrorException with only its message.
        legacyPerformer.userUpdater.updatePersonProfile(uid, profile)
    } catch (e: CommonApiException) {
        throw UnsupportedException()
    } catch (e: IOException) {
        throw NetworkErrorException(e)
    } catch (e: JSONException) {
        throw NetworkErrorException(e)
    } catch (e: NetworkException) {
        throw ServerErrorException(e.message)
    }
}
