package com.yandex.passport.sloth.data

/**
 * Тема страниц слота
 */
enum class Theme {
    LIGHT,
    DARK,
    FOLLOW_SYSTEM,
}
