/*
 * Implements the WebAuthN client so that every operation, including the availability check,
 * returns a failure holding an IllegalStateException, and no activity is ever used.
 */
package com.yandex.passport.internal.sloth.webauthn

import androidx.fragment.app.FragmentActivity
import com.yandex.passport.sloth.command.data.CheckConnectionMiddleware
import com.yandex.passport.sloth.command.data.CountParam
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredential

class UnsupportedWebAuthNClient : WebAuthNClient {
    /**
     * Stores nothing; the activity is discarded.
     */
    override fun setActivity(activity: FragmentActivity) = Unit

    /**
     * Fails rather than returning false, so callers see an error, not an unavailable
     * authenticator.
     */
    override suspend fun isAvailable(): Result<Boolean> {
        return Result.failure(IllegalStateException("Not supported"))
    }

    override suspend fun register(request: CheckConnectionMiddleware): Result<PublicKeyCredential> {
        return Result.failure(IllegalStateException("Not supported"))
    }

    override suspend fun signIn(request: CountParam): Result<PublicKeyCredential> {
        return Result.failure(IllegalStateException("Not supported"))
    }
}
