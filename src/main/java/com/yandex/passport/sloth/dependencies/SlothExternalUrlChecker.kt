package com.yandex.passport.sloth.dependencies

/**
 * Решает, какие переходы страницы открывать вне слота (в браузере)
 */
interface SlothExternalUrlChecker {
    fun isExternalUrl(url: String): Boolean
}
