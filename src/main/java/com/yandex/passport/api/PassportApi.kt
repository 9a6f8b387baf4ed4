package com.yandex.passport.api

/** The SDK's API for the application's process; each call is performed in the passport process. */
interface PassportApi {
    suspend fun getAccount(uid: AccountUid): Result<PassportAccount>
}
