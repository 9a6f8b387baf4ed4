package com.yandex.passport.sloth.url

/**
 * Как слот обработал загружаемый URL
 */
sealed interface UrlResult {
    /** URL обработан слотом, загружать его не нужно */
    object Handled : UrlResult

    /** URL не касается слота */
    object NotHandled : UrlResult

    /** Страница сообщила об ошибке [code] */
    data class Error(val code: String?) : UrlResult
}
