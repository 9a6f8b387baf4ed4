package com.yandex.passport.internal.sloth.webauthn

import androidx.fragment.app.FragmentActivity
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredential
import com.yandex.passport.sloth.command.data.CheckConnectionMiddleware
import com.yandex.passport.sloth.command.data.CountParam

/**
 * Платформенный WebAuthn (FIDO2): проверка доступности, регистрация ключа и вход по ключу.
 * Системные диалоги показываются поверх [setActivity].
 */
interface WebAuthNClient {
    fun setActivity(activity: FragmentActivity)

    suspend fun isAvailable(): Result<Boolean>

    suspend fun register(request: CheckConnectionMiddleware): Result<PublicKeyCredential>

    suspend fun signIn(request: CountParam): Result<PublicKeyCredential>
}
