package com.yandex.passport.sloth.command.data

/**
 * Логин и пароль, которые страница просит сохранить
 */
@kotlinx.serialization.Serializable
data class CredentialsData(val login: String, val password: String)
