package com.yandex.passport.internal.ui.domik.base

import androidx.lifecycle.MutableLiveData

/**
 * What the login activity's screens share while one of them works: whether a screen is loading
 * ([loadingState]), whether the keyboard is up ([visibilityState]; the identifier hides its social
 * buttons meanwhile), and the last result a screen handed on ([resultState]).
 */
class DomikState {
    val loadingState = MutableLiveData(false)
    val visibilityState = MutableLiveData(false)
    val resultState = MutableLiveData<Any>()
}
