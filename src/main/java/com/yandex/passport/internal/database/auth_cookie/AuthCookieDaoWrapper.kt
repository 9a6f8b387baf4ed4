/*
 * Keeps auth cookies in DatabaseHelper's database, one row per serialized uid, with the cookie
 * strings joined by newlines. Every access runs CREATE TABLE IF NOT EXISTS first, because
 * DatabaseHelper.onCreate creates only the tokens table.
 */
package com.yandex.passport.internal.database.auth_cookie

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.yandex.passport.internal.database.DatabaseHelper
import com.yandex.passport.internal.entities.Uid
import javax.inject.Inject

/** The stored auth cookies, one record per account, in the SDK's database (table "auth_cookie"). */
class AuthCookieDaoWrapper @Inject constructor(private val databaseHelper: DatabaseHelper) {

    /** The record of [uid]; throws NullPointerException when there is none. */
    fun getAuthCookieRecordAsEntity(uid: Uid): AuthCookieEntity =
        database().query(TABLE, arrayOf(COOKIES), "$UID = ?", arrayOf(uid.toSerializedString()), null, null, null).use { cursor ->
            if (!cursor.moveToFirst()) throw NullPointerException("No auth cookie for $uid")
            // This undoes the join in replace. For example, "a=1; Path=/\nb=2" comes back as
            // ["a=1; Path=/", "b=2"]. An empty list stored as "" returns one empty string, which
            // AuthCookieEntity's pairs drop.
            AuthCookieEntity(uid, cursor.getString(0).split('\n'))
        }

    fun removeAuthCookie(uid: Uid) {
        database().delete(TABLE, "$UID = ?", arrayOf(uid.toSerializedString()))
    }

    /** Stores [entity], replacing the record of its uid. */
    fun replace(entity: AuthCookieEntity) {
        val values = ContentValues().apply {
            put(UID, entity.uid.toSerializedString())
            put(COOKIES, entity.cookies.joinToString("\n"))
        }
        // The uid is the primary key, so CONFLICT_REPLACE overwrites the uid's earlier row.
        database().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Reads also go through the writable handle, since the table may have to be created first.
     */
    private fun database(): SQLiteDatabase =
        databaseHelper.handles.writableDatabase().also { it.execSQL(CREATE) }

    private companion object {
        const val TABLE = "auth_cookie"
        const val UID = "uid"
        const val COOKIES = "cookies"
        const val CREATE = "CREATE TABLE IF NOT EXISTS $TABLE ($UID TEXT PRIMARY KEY NOT NULL, $COOKIES TEXT NOT NULL)"
    }
}
