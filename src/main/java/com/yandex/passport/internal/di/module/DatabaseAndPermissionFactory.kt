/*
 * Maps caseIndex to one of three bindings from one source. Case 0 extracts the auth-cookie DAO
 * from PassportDatabase. Case 1 passes NetworkBackendImpl through unchanged, and any higher index
 * builds a PermissionManager from a Context.
 */
package com.yandex.passport.internal.di.module

import android.content.Context
import com.yandex.passport.common.permission.PermissionManager
import com.yandex.passport.internal.database.PassportDatabase
import com.yandex.passport.internal.network.backend.NetworkBackendImpl

/** Provider whose binding is picked by [caseIndex]. */
public class DatabaseAndPermissionFactory(
    private val owner: Any,
    private val provider: s4.a_2<Any>,
    private val caseIndex: Int
) : s4.a_2<Any> {
    override fun get(): Any {
        return when (caseIndex) {
            0 -> run {
                val database = provider.get() as PassportDatabase
                val authCookieDao = database.authCookieDao()
                // The result of E4.f.e is discarded, and the DAO itself is what callers receive.
                E4.f.e(authCookieDao)
                authCookieDao
            }
            1 -> run {
                val impl = provider.get() as NetworkBackendImpl
                impl
            }
            else -> run {
                val context = provider.get() as Context
                PermissionManager(context)
            }
        }
    }
}
