/*
 * Holds what the social registration start screen needs and bridges the start use case to the base
 * view model's state. At creation it starts two coroutines in viewModelScope that copy each error
 * into errors and each progress value into progress. They keep collecting until the view model is
 * cleared.
 */
package com.yandex.passport.internal.ui.domik.social.start

import androidx.lifecycle.viewModelScope
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.analytics.EventReporter
import com.yandex.passport.internal.ui.domik.DomikRouter
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.ui.domik.social.SocialRegRouter
import com.yandex.passport.internal.usecase.SocialRegistrationStartUseCase
import kotlinx.coroutines.launch

/**
 * View model for the social registration start screen.
 */
internal class SocialRegStartViewModel(
    val socialRegRouter: SocialRegRouter,
    val eventReporter: EventReporter,
    val statefulReporter: DomikStatefulReporter,
    val domikRouter: DomikRouter,
    val socialRegStartInteraction: SocialRegistrationStartUseCase,
): BaseDomikViewModel() {
    init {
        viewModelScope.launch {
            socialRegStartInteraction.errorsFlow.collect {
                errors.postValue(it)
            }
        }
        viewModelScope.launch {
            socialRegStartInteraction.progressFlow.collect {
                // Unlike errors, progress is assigned directly, which happens on viewModelScope's
                // main dispatcher.
                progress.value = it
            }
        }
    }
}
