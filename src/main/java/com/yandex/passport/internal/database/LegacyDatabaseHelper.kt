package com.yandex.passport.internal.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The database of older SDK versions. Its "token" table (client tokens by account login) may or
 * may not exist on a device; this helper never creates it, only reads and clears it.
 */
class LegacyDatabaseHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, VERSION) {

    override fun onCreate(db: SQLiteDatabase) = Unit

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    /** Whether the legacy "token" table exists in this database. */
    fun hasTokenTable(): Boolean =
        readableDatabase.rawQuery(
            "SELECT name FROM sqlite_master WHERE type = ? AND name = ?",
            arrayOf("table", TABLE_TOKEN)
        ).use { it.moveToFirst() }

    /** Deletes the legacy rows that hold this client token; returns the number deleted. */
    fun dropClientToken(tokenValue: String): Int {
        if (!hasTokenTable()) {
            return 0
        }
        return writableDatabase.delete(TABLE_TOKEN, "$COLUMN_TOKEN = ?", arrayOf(tokenValue))
    }

    companion object {
        const val DATABASE_NAME = "passport_legacy.db"
        const val VERSION = 1
        const val TABLE_TOKEN = "token"
        const val COLUMN_LOGIN = "login"
        const val COLUMN_TOKEN = "token"
    }
}
