package com.yandex.passport.sloth.url

/**
 * Решение слота о URL, на который переходит страница: [result] говорит, загружать ли его
 */
data class ResolvedUrl(val url: String, val result: UrlResult)
