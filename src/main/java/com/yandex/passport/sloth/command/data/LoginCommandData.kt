package com.yandex.passport.sloth.command.data

/**
 * Логин, для которого страница запрашивает данные
 */
data class LoginCommandData(val login: String)
