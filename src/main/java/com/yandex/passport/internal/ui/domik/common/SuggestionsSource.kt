package com.yandex.passport.internal.ui.domik.common

/**
 * A track that gives the login-and-password screen ([BaseLoginFragment]) its suggested logins and the
 * login it starts with. Stands on its own (not nested in the fragment) so the tracks can name it.
 */
interface SuggestionsSource {
    fun suggestions(): List<String>
    fun defaultLogin(): String?
}
