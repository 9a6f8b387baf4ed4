package com.yandex.passport.api

import androidx.fragment.app.Fragment
import com.yandex.passport.internal.properties.AuthProperties
import kotlinx.coroutines.CoroutineScope

/** The SDK's API for the application's process; each call is performed in the passport process. */
interface PassportApi {
    suspend fun getAccount(uid: AccountUid): Result<PassportAccount>

    /** The account chosen as current, or null when none is. */
    suspend fun getCurrentAccount(): Result<PassportAccount?>

    suspend fun setCurrentAccount(uid: AccountUid): Result<Unit>

    /** A URL that opens a page signed in as an account; [configure] sets the uid, the site's domain and the page. */
    suspend fun getAuthorizationUrl(configure: AuthProperties.Builder.() -> Unit): Result<String>

    /**
     * The login screens' API for [fragment]; it registers its activity-result callbacks at once, so
     * it is made while the fragment is being created. Results are collected in [scope].
     */
    fun createUiApi(fragment: Fragment, scope: CoroutineScope): PassportUiApi
}
