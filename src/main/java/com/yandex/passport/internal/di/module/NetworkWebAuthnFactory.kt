/*
 * Case 0 wraps the source's k5.v_2 in an ImageLoadingClient. Any other index picks a WebAuthn
 * implementation from a Context.
 */
package com.yandex.passport.internal.di.module

import android.content.Context
import com.yandex.passport.common.util.PlatformChecks
import com.yandex.passport.internal.network.requester.ImageLoadingClient
import com.yandex.passport.internal.sloth.webauthn.WebAuthnImpl
import com.yandex.passport.internal.sloth.webauthn.WebAuthnStub

/** Provider whose binding is picked by [caseIndex]. */
public class NetworkWebAuthnFactory(
    private val module: AccountsModule,
    private val provider: s4.a_2<Any>,
    private val caseIndex: Int
) : s4.a_2<Any> {
    override fun get(): Any {
        return when (caseIndex) {
            0 -> run {
                val okHttpClient = provider.get() as k5.v_2
                ImageLoadingClient(okHttpClient)
            }
            else -> run {
                val context = provider.get() as Context
                // The check runs on every get call, so WebAuthnImpl is returned only when
                // PlatformChecks reports support, and WebAuthnStub otherwise.
                if (PlatformChecks.isWebAuthnAvailable(context)) WebAuthnImpl() else WebAuthnStub()
            }
        }
    }
}
