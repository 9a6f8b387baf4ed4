package com.yandex.passport.sloth.ui.string

/**
 * Тексты, которые слот показывает сам, вне страницы
 */
enum class StringKey {
    ERROR_CONNECTION_LOST,
    ERROR_UNEXPECTED,
    BACK_BUTTON,
    ERROR_404,
}
