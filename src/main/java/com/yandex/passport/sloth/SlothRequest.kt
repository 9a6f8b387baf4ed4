package com.yandex.passport.sloth

/**
 * Запрос слота к клиенту, который слот не может выполнить сам
 */
sealed interface SlothRequest {
    /**
     * Открыть URL вне слота (в браузере)
     */
    data class OpenExternalUrl(val url: String, val isAuthUrlRequired: Boolean) : SlothRequest
}
