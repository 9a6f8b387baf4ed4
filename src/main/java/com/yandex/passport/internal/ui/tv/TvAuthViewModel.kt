package com.yandex.passport.internal.ui.tv

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.analytics.AnalyticsFromValue
import com.yandex.passport.internal.entities.Cookie
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.usecase.authorize.AuthByCookieUseCase
import kotlinx.coroutines.launch

/**
 * Signs in on a TV with the session cookie the web login page handed back: the account goes to
 * [account], a failure to [errors].
 */
class TvAuthViewModel(private val authByCookieUseCase: AuthByCookieUseCase) : ViewModel() {

    val account = MutableLiveData<MasterAccount>()
    val errors = MutableLiveData<UiError>()

    fun onCookieReceived(cookie: Cookie) = authorize(cookie)

    fun authorize(cookie: Cookie) {
        viewModelScope.launch {
            authByCookieUseCase.execute(
                AuthByCookieUseCase.Params(cookie, AnalyticsFromValue.LOGIN_BY_COOKIE, null, locationId = 0L)
            ).onSuccess { account.postValue(it) }
                .onFailure { errors.postValue(UiError(it.message ?: "unknown error", it)) }
        }
    }
}
