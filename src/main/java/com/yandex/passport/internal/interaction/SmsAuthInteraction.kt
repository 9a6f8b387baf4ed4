package com.yandex.passport.internal.interaction

import com.yandex.passport.internal.helper.DomikLoginHelper
import com.yandex.passport.internal.ui.ErrorMapper
import com.yandex.passport.internal.ui.EventError
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.DomikResult

/**
 * Этот класс для авторизации по СМС коду.
 */
internal class SmsAuthInteraction(
    val helper: DomikLoginHelper,
    val errors: ErrorMapper,
    val onSuccess: (AuthTrack, DomikResult) -> Unit,
    val onError: (EventError) -> Unit,
) : BaseInteraction()
