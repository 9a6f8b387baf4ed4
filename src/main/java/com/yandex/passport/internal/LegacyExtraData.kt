package com.yandex.passport.internal

import org.json.JSONObject

/**
 * What older SDK versions kept for an account beside its user info, as a JSON object in the
 * account's user data: its uid, how it is shown, and when this was written ([timestamp]).
 */
class LegacyExtraData(
    val uidValue: Long?,
    val displayName: String?,
    val avatarUrl: String?,
    val isAvatarEmpty: Boolean?,
    val isYandexoid: Boolean?,
    val isBetaTester: Boolean?,
    val firstName: String?,
    val lastName: String?,
    val timestamp: Long,
) {

    /** The JSON form; absent values are left out. */
    fun serialize(): String = JSONObject().apply {
        putOpt(KEY_UID, uidValue)
        putOpt(KEY_DISPLAY_NAME, displayName)
        putOpt(KEY_AVATAR_URL, avatarUrl)
        putOpt(KEY_IS_AVATAR_EMPTY, isAvatarEmpty)
        putOpt(KEY_IS_YANDEXOID, isYandexoid)
        putOpt(KEY_IS_BETA_TESTER, isBetaTester)
        putOpt(KEY_FIRST_NAME, firstName)
        putOpt(KEY_LAST_NAME, lastName)
        put(KEY_TIMESTAMP, timestamp)
    }.toString()

    companion object {
        private const val KEY_UID = "uid"
        private const val KEY_DISPLAY_NAME = "display_name"
        private const val KEY_AVATAR_URL = "avatar_url"
        private const val KEY_IS_AVATAR_EMPTY = "is_avatar_empty"
        private const val KEY_IS_YANDEXOID = "is_yandexoid"
        private const val KEY_IS_BETA_TESTER = "is_beta_tester"
        private const val KEY_FIRST_NAME = "first_name"
        private const val KEY_LAST_NAME = "last_name"
        private const val KEY_TIMESTAMP = "timestamp"

        /** The extra data of [body], its JSON form; nothing or unreadable JSON gives empty data. */
        @JvmStatic
        fun from(body: String?): LegacyExtraData {
            val json = body?.let { runCatching { JSONObject(it) }.getOrNull() } ?: JSONObject()
            fun string(key: String): String? = if (json.isNull(key)) null else json.optString(key)
            fun boolean(key: String): Boolean? = if (json.isNull(key)) null else json.optBoolean(key)
            return LegacyExtraData(
                if (json.isNull(KEY_UID)) null else json.optLong(KEY_UID),
                string(KEY_DISPLAY_NAME),
                string(KEY_AVATAR_URL),
                boolean(KEY_IS_AVATAR_EMPTY),
                boolean(KEY_IS_YANDEXOID),
                boolean(KEY_IS_BETA_TESTER),
                string(KEY_FIRST_NAME),
                string(KEY_LAST_NAME),
                json.optLong(KEY_TIMESTAMP, 0L),
            )
        }
    }
}
