package com.yandex.passport.internal.sloth.webauthn

import androidx.fragment.app.FragmentActivity
import com.yandex.passport.sloth.command.data.CheckConnectionMiddleware
import com.yandex.passport.sloth.command.data.CountParam
import u2.q_2

/**
 * Used where WebAuthN isn't available. setActivity is ignored, and every operation, isAvailable
 * included, returns an IllegalStateException failure.
 */
class UnsupportedWebAuthNClient : WebAuthNClient {
    override fun setActivity(activity: FragmentActivity) = Unit

    override suspend fun isAvailable(): Result<Boolean> {
        return Result.failure(IllegalStateException("Not supported"))
    }

    override suspend fun register(request: CheckConnectionMiddleware): Result<q_2> {
        return Result.failure(IllegalStateException("Not supported"))
    }

    override suspend fun signIn(request: CountParam): Result<q_2> {
        return Result.failure(IllegalStateException("Not supported"))
    }
}
