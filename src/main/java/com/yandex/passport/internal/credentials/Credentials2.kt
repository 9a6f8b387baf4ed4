package com.yandex.passport.internal.credentials

import com.yandex.passport.internal.BaseCredentials

/** Client credentials a caller provided, by their id and secret only (no environment). */
data class Credentials2(
    override val encryptedId: String,
    override val encryptedSecret: String,
) : BaseCredentials {
    override fun toString(): String = "Credentials2(encryptedId=$encryptedId)"
}
