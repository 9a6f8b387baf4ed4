package com.yandex.passport.internal.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.yandex.passport.internal.database.tables.TokensTable
import com.yandex.passport.internal.entities.AccountRecord
import com.yandex.passport.internal.entities.Uid

/**
 * The SDK's local database. The accounts themselves live in Android's AccountManager; this
 * database keeps what belongs to them per client application: the client tokens.
 * All values go into SQL as parameters.
 */
class DatabaseHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, VERSION) {

    /** Raw database access for callers that query the tables themselves. */
    val handles = Handles(this)

    /** Client token records, keyed by account uid and client id. */
    val clientTokens = ClientTokensDao(handles)

    /** The same records as seen by the account code (one record per account and client). */
    val accountsDao: ClientTokensDao get() = clientTokens

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(TokensTable.CREATE)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL(TokensTable.CREATE)
    }

    /** Stores the client token of the account, if there is one. */
    fun putClientTokens(uid: Uid, record: AccountRecord?) {
        if (record != null) {
            clientTokens.replaceRecord(uid, record)
        }
    }

    class Handles(private val helper: SQLiteOpenHelper) {
        fun writableDatabase(): SQLiteDatabase = helper.writableDatabase
        fun readableDatabase(): SQLiteDatabase = helper.readableDatabase
    }

    class ClientTokensDao(private val handles: Handles) {

        /** Inserts the record, replacing the stored token of the same uid and client id. */
        fun replaceRecord(uid: Uid, record: AccountRecord): Long {
            val values = ContentValues().apply {
                put(TokensTable.UID, uid.toSerializedString())
                put(TokensTable.CLIENT_ID, record.clientId)
                put(TokensTable.CLIENT_TOKEN, record.value)
            }
            return handles.writableDatabase()
                .insertWithOnConflict(TokensTable.NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }

        /** The stored record of the account for the client, or null. */
        fun get(uid: Uid, clientId: String): AccountRecord? =
            handles.readableDatabase().query(
                TokensTable.NAME, TokensTable.columns,
                "${TokensTable.UID} = ? AND ${TokensTable.CLIENT_ID} = ?",
                arrayOf(uid.toSerializedString(), clientId), null, null, null
            ).use { cursor ->
                if (cursor.moveToFirst()) {
                    AccountRecord(
                        cursor.getString(cursor.getColumnIndexOrThrow(TokensTable.CLIENT_TOKEN)),
                        cursor.getString(cursor.getColumnIndexOrThrow(TokensTable.CLIENT_ID))
                    )
                } else {
                    null
                }
            }

        /** Deletes every client token of the account; returns the number of rows deleted. */
        fun delete(uid: Uid): Int =
            handles.writableDatabase()
                .delete(TokensTable.NAME, "${TokensTable.UID} = ?", arrayOf(uid.toSerializedString()))
    }

    companion object {
        const val DATABASE_NAME = "passport.db"
        const val VERSION = 1
    }
}
