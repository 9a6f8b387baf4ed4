package com.yandex.passport.common.url

/**
 * Same URL type under the name some callers use.
 */
typealias CommonUrl = Url
