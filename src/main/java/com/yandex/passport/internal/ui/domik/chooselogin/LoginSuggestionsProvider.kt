package com.yandex.passport.internal.ui.domik.chooselogin

/**
 * A track that gives the login-choosing screens ([BaseChooseLoginFragment]) the prefilled login and
 * the suggested logins. Stands on its own (not nested in the fragment) so the tracks can name it.
 */
interface LoginSuggestionsProvider {
    val login: String?
    val suggestions: List<String>
}
