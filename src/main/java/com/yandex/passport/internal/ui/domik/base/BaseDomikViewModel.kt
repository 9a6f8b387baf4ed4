package com.yandex.passport.internal.ui.domik.base

import com.yandex.passport.internal.interaction.BaseInteraction
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.domik.ErrorMessageProvider
import com.yandex.passport.internal.ui.util.EventLiveData
import com.yandex.passport.internal.ui.util.MainThreadLiveData
import com.yandex.passport.legacy.lx.LegacySubscription

/**
 * Base of the login screens' view models: errors mapped by the auth error table, and the
 * names the screens use for the error and progress streams of [BaseViewModel].
 */
abstract class BaseDomikViewModel : BaseViewModel() {

    /** Maps failures to error codes and codes to messages. */
    val errorMapper = ErrorMessageProvider()

    val exceptionMapper: ErrorMessageProvider get() = errorMapper

    val errorMessageProvider: ErrorMessageProvider get() = errorMapper

    val uiController: ErrorMessageProvider get() = errorMapper

    /** The provider that words this model's errors (a screen passes it to showError). */
    open val errorEvent: ErrorMessageProvider get() = getResultHolder()

    open fun getResultHolder(): ErrorMessageProvider = errorMapper

    fun errorProvider(): ErrorMessageProvider = getResultHolder()

    // The error stream of BaseViewModel under the names the models use.
    val errorCodeEvent: EventLiveData<UiError> get() = errors
    val errorEvents: EventLiveData<UiError> get() = errors
    val errorLiveData: EventLiveData<UiError> get() = errors
    val errorData: EventLiveData<UiError> get() = errors

    // The progress stream of BaseViewModel under the names the models use.
    val progressData: MainThreadLiveData<Boolean> get() = progress
    val loadingState: MainThreadLiveData<Boolean> get() = progress
    val showProgressData: MainThreadLiveData<Boolean> get() = progress
    val isLoading: MainThreadLiveData<Boolean> get() = progress

    /** A result the screen's flow received and the screen acts upon (e.g. a confirmed magic link). */
    val resultLiveData = MainThreadLiveData<Any>()

    fun showError(error: UiError) = postError(error)

    /** Shows [throwable] as the error code it maps to. */
    fun handleError(throwable: Throwable) = postError(errorMapper.map(throwable))

    fun showProgress(isLoading: Boolean) = setLoading(isLoading)

    fun updateProgress(isLoading: Boolean) = setLoading(isLoading)

    fun addCanceller(subscription: LegacySubscription) = addCancelable(subscription)

    fun <T : BaseInteraction> registerInteraction(interaction: T): T = bindInteraction(interaction)

    fun <T : BaseInteraction> addInteraction(interaction: T): T = bindInteraction(interaction)
}
