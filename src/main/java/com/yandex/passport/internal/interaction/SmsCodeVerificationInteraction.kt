package com.yandex.passport.internal.interaction

import com.yandex.passport.internal.network.backend.requests.RegistrationSmsRequest
import com.yandex.passport.internal.ui.ErrorMapper
import com.yandex.passport.internal.ui.domik.DomikTrack

/**
 * Проверяет валидность смс кода с помощью backend API.
 */
internal class SmsCodeVerificationInteraction<T : DomikTrack>(
    val request: RegistrationSmsRequest,
    val errors: ErrorMapper,
    val onSuccess: (T) -> Unit
) : BaseInteraction()
