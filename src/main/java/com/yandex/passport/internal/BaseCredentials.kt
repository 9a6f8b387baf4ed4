package com.yandex.passport.internal

/**
 * An OAuth client id and secret in the form the token requests send them: the SDK's own
 * credentials (credentials.ClientCredentials) or ones a caller provided (credentials.Credentials2).
 */
interface BaseCredentials {
    val encryptedId: String
    val encryptedSecret: String
}
