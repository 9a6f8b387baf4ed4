package com.yandex.passport.internal.ui.challenge.delete

import android.net.Uri
import com.yandex.passport.common.ui.lang.LanguageProvider
import com.yandex.passport.common.url.Url
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.network.client.ClientChooser
import com.yandex.passport.internal.ui.common.web.WebCase
import com.yandex.passport.internal.ui.common.web.WebUrlHandler
import com.yandex.passport.internal.usecase.GetAuthorizationUrlUseCase
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Makes the web case of the passport page that deletes an account (or of another page of the
 * account, [create]'s path): the page is opened signed in with the account (an authorization URL),
 * and comes back to the frontend's finish URL ("/am/finish", status=cancel when the user gave up).
 */
internal class DeleteForeverWebCaseFactory(
    private val clientChooser: ClientChooser,
    private val getAuthorizationUrlUseCase: GetAuthorizationUrlUseCase,
    private val languageProvider: LanguageProvider,
) {

    /**
     * The case of the page at [path] for [uid], or null when no signed-in URL could be had within
     * [timeout] ms (the account must sign in again).
     */
    suspend fun create(uid: Uid, timeout: Long, path: String = DELETE_PATH): WebCase<Boolean>? {
        val authUrl = withTimeoutOrNull(timeout) { signedUrl(uid, path) }?.getOrNull() ?: return null
        return DeleteWebCase(authUrl.value, finishUrl(uid))
    }

    /** The frontend's page at [path] for [uid], signed in with the account and coming back to the finish URL. */
    suspend fun signedUrl(uid: Uid, path: String): Result<Url> {
        val page = Uri.parse("${base(uid)}/$path").buildUpon()
            .appendQueryParameter("retpath", finishUrl(uid))
            .build().toString()
        val request = GetAuthorizationUrlUseCase.GetAuthorizationUrlRequest(uid, languageProvider.getLocale(), page)
        return getAuthorizationUrlUseCase.execute(request)
    }

    private fun base(uid: Uid) = clientChooser.getFrontendClient(uid.environment).baseUrl().trimEnd('/')

    private fun finishUrl(uid: Uid) = base(uid) + FINISH_PATH

    /** Done at the finish URL (whatever its query): deleted (or passed) unless the page says status=cancel. */
    private class DeleteWebCase(override val startUrl: String, override val successUrl: String) : WebUrlHandler<Boolean>() {

        override val flow = CompletableDeferred<Boolean>()

        override fun evaluateUrl(url: String?): Boolean? {
            if (url == null || strip(url) != strip(successUrl)) return null
            val deleted = Uri.parse(url).getQueryParameter("status") != "cancel"
            flow.complete(deleted)
            return deleted
        }

        private fun strip(url: String): String =
            Uri.parse(url).buildUpon().clearQuery().fragment(null).build().toString().trimEnd('/')
    }

    companion object {
        /** How long the signed-in URL of the page may take. */
        const val AUTH_URL_TIMEOUT_MS = 30_000L

        private const val FINISH_PATH = "/am/finish"
        private const val DELETE_PATH = "profile/delete"
    }
}
