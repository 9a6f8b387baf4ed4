package com.yandex.passport.api

import com.yandex.passport.internal.properties.LoginProperties
import kotlinx.coroutines.flow.Flow

/** The SDK's login screens as a fragment uses them: launch a login, collect its results. */
interface PassportUiApi {
    /** Outcomes of the launched logins ([LoginResult]). */
    val loginResults: Flow<Any?>

    fun launchLogin(configure: LoginProperties.Builder.() -> Unit)
}
