package com.yandex.passport.internal.core.announcing

/**
 * A change of accounts told to (or by) other applications: its [id], the application method that
 * made it, and, when known, the token involved, the action and the source application.
 */
data class Announcement(
    val id: String,
    val token: String?,
    val action: String?,
    val source: String?,
    val appMethod: String,
)
