package com.yandex.passport.internal.entities

import kotlinx.serialization.Serializable
import org.json.JSONObject

/**
 * What the backend says about an account, parsed from its user-info JSON. [body] keeps that JSON
 * as received (it is what gets stored with the account), [retrievalTime] when it was received and
 * [etag] the ETag it came with, if any.
 */
@Serializable
data class UserInfo(
    val body: String,
    val etag: String?,
    val retrievalTime: Long,
    val uidValue: Long,
    val displayName: String,
    val displayLogin: String?,
    val aliasType: Int,
    val avatarUrl: String?,
    val isAvatarEmpty: Boolean,
    val firstName: String?,
    val lastName: String?,
) {
    /** The account type code (portal, lite, social, phonish, ...): the primary alias type. */
    val accountType: Int get() = aliasType

    /** The user's id: the uid's value. */
    val userId: Long get() = uidValue

    /** The account is an employee's of the account service's maker (the body's is_yandexoid flag). */
    val isYandexoid: Boolean get() = JSONObject(body).optBoolean(KEY_IS_YANDEXOID)

    companion object {
        /** Parses the user-info JSON [body] received at [retrievalTime]. */
        @JvmStatic
        fun from(retrievalTime: Long, body: String, etag: String?): UserInfo {
            val json = JSONObject(body)
            return UserInfo(
                body = body,
                etag = etag,
                retrievalTime = retrievalTime,
                uidValue = json.getLong(KEY_UID),
                displayName = json.optString(KEY_DISPLAY_NAME),
                displayLogin = json.optStringOrNull(KEY_DISPLAY_LOGIN),
                aliasType = json.optInt(KEY_ALIAS_TYPE),
                avatarUrl = json.optStringOrNull(KEY_AVATAR_URL),
                isAvatarEmpty = json.optBoolean(KEY_IS_AVATAR_EMPTY, true),
                firstName = json.optStringOrNull(KEY_FIRST_NAME),
                lastName = json.optStringOrNull(KEY_LAST_NAME),
            )
        }

        @JvmStatic
        fun create(retrievalTime: Long, body: String, etag: String?): UserInfo = from(retrievalTime, body, etag)

        private fun JSONObject.optStringOrNull(key: String): String? =
            if (has(key) && !isNull(key)) getString(key) else null

        const val KEY_UID = "uid"
        const val KEY_DISPLAY_NAME = "display_name"
        const val KEY_DISPLAY_LOGIN = "display_login"
        const val KEY_ALIAS_TYPE = "primary_alias_type"
        const val KEY_AVATAR_URL = "avatar_url"
        const val KEY_IS_AVATAR_EMPTY = "is_avatar_empty"
        const val KEY_FIRST_NAME = "firstname"
        const val KEY_LAST_NAME = "lastname"
        const val KEY_IS_YANDEXOID = "is_yandexoid"
    }
}
