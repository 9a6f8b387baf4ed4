package com.yandex.passport.internal.database.tables

/** The "tokens" table: one client token per (account uid, OAuth client id). */
object TokensTable {
    const val NAME = "tokens"
    const val UID = "uid"
    const val CLIENT_ID = "client_id"
    const val CLIENT_TOKEN = "client_token"

    @JvmField
    val columns = arrayOf(UID, CLIENT_ID, CLIENT_TOKEN)

    const val CREATE =
        "CREATE TABLE IF NOT EXISTS $NAME ($UID TEXT NOT NULL, $CLIENT_ID TEXT NOT NULL, " +
            "$CLIENT_TOKEN TEXT NOT NULL, PRIMARY KEY ($UID, $CLIENT_ID))"
}
