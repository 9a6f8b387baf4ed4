package com.yandex.passport.internal.impl

import android.content.Context
import com.yandex.passport.api.AccountUid
import com.yandex.passport.api.PassportAccount
import com.yandex.passport.api.PassportApi
import com.yandex.passport.api.PassportProperties
import com.yandex.passport.api.PassportUiApi
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import com.yandex.passport.internal.entities.AuthCookie
import com.yandex.passport.internal.entities.ClientToken
import com.yandex.passport.internal.entities.PassportFilter
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.entities.UserCredentials
import com.yandex.passport.internal.entities.toUid
import com.yandex.passport.internal.credentials.ClientCredentials
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.methods.requester.MethodRequester
import com.yandex.passport.internal.properties.AuthProperties
import com.yandex.passport.internal.properties.Properties
import io.appmetrica.analytics.IReporterYandex

/**
 * The client API object the application holds: turns each call into an [ApiMethod], sends it to
 * the passport process and types the answer.
 */
class BaseApiImpl(
    context: Context,
    @JvmField val reporter: IReporterYandex,
    /** The client's properties; the credentials live in the passport process, so none by default. */
    @JvmField val config: PassportProperties = Properties.from(Properties.Builder()),
) : PassportApi {

    private val requester = MethodRequester(context.applicationContext ?: context)

    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> call(method: ApiMethod): Result<T> = requester.request(method) as Result<T>

    override suspend fun getAccount(uid: AccountUid): Result<PassportAccount> =
        call(ApiMethod.GetAccountByUidMethod(uid.toUid()))

    /** The account chosen as current, or null when none is. */
    override suspend fun getCurrentAccount(): Result<PassportAccount?> = call(ApiMethod.GetCurrentAccountMethod)

    override suspend fun setCurrentAccount(uid: AccountUid): Result<Unit> =
        call<Any?>(ApiMethod.SetCurrentAccountMethod(uid.toUid())).map { }

    /** Signs in with login and password and stores the account on the device. */
    suspend fun authorizeByUserCredentials(credentials: UserCredentials): Result<PassportAccount> =
        call(ApiMethod.AuthorizeByUserCredentialsMethod(credentials))

    suspend fun getAccountsList(filter: PassportFilter): Result<List<PassportAccount>> = call(ApiMethod.GetAccountsListMethod(filter))

    /** The account's token for [clientCredentials], or for the application's own client when null. */
    suspend fun getToken(uid: Uid, clientCredentials: ClientCredentials? = null): Result<ClientToken> =
        call(ApiMethod.GetTokenMethod(uid, clientCredentials))

    suspend fun getAuthCookie(uid: Uid): Result<AuthCookie> = call(ApiMethod.GetAuthCookieMethod(uid))

    suspend fun updateAuthCookie(uid: Uid): Result<Unit> = call<Any?>(ApiMethod.UpdateAuthCookieMethod(uid)).map { }

    suspend fun removeAccount(uid: Uid): Result<Unit> = call<Any?>(ApiMethod.RemoveAccountMethod(uid)).map { }

    /**
     * A URL that opens the requested page signed in as the account; [configure] sets the uid,
     * the site's top-level domain and the page.
     */
    override suspend fun getAuthorizationUrl(configure: AuthProperties.Builder.() -> Unit): Result<String> =
        runCatching { AuthProperties.Builder().apply(configure).build() }
            .fold(
                onSuccess = { properties -> call<Any?>(ApiMethod.GetAuthorizationUrlMethod(properties)).map { it.toString() } },
                onFailure = { Result.failure(it) },
            )

    /** The login screens' API, through PassportUiApiImpl. */
    override fun createUiApi(fragment: Fragment, scope: CoroutineScope): PassportUiApi =
        PassportUiApiImpl.create(this, fragment, scope)
}
