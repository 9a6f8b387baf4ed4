/*
 * Possible login outcomes: Fail, FailedCurrentAuth and Error carry the data their case needs, and
 * the others are singletons.
 */
package com.yandex.passport.sloth.ui

import com.yandex.passport.common.url.CommonUrl

sealed interface LoginResult {
    object PendingResult : LoginResult
    object CompletedResult : LoginResult
    data class Fail(val runInNative: Boolean) : LoginResult
    data class FailedCurrentAuth(val showMessage: Boolean = false) : LoginResult
    data class Error(val code: Int, val url: CommonUrl) : LoginResult
}
