package com.yandex.passport.internal.ui.domik.base

import com.yandex.passport.internal.interaction.BaseInteraction
import com.yandex.passport.internal.ui.AuthErrorMapper
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.base.BaseViewModel

/**
 * Base of the login screens' view models: errors mapped by the auth error table, and the
 * names the screens use for the error and progress streams of [BaseViewModel].
 */
abstract class BaseDomikViewModel : BaseViewModel() {

    val errorMapper = AuthErrorMapper()

    val exceptionMapper: AuthErrorMapper get() = errorMapper

    fun showError(error: UiError) = postError(error)

    /** Shows [throwable] as the error code it maps to. */
    fun handleError(throwable: Throwable) = postError(errorMapper.map(throwable))

    fun showProgress(isLoading: Boolean) = setLoading(isLoading)

    fun <T : BaseInteraction> registerInteraction(interaction: T): T = bindInteraction(interaction)
}
