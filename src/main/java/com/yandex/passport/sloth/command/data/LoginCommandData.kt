package com.yandex.passport.sloth.command.data

/**
 * Логин, для которого страница запрашивает данные
 */
@kotlinx.serialization.Serializable
data class LoginCommandData(@JvmField val login: String)
