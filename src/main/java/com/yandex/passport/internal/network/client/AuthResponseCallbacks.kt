package com.yandex.passport.internal.network.client

import com.yandex.passport.internal.network.response.AuthorizeResponse
import okhttp3.Response

/**
 * The response lambdas of the authorization calls: each reads the answer with the client's
 * [ResponseHandler], for the client id whose client token comes with it. The track id, where
 * given, names the track the call ran on.
 */
open class AuthResponseCallback(
    private val client: BackendClient,
    val trackId: String?,
    private val clientId: String,
) : (Response) -> AuthorizeResponse {
    override fun invoke(response: Response): AuthorizeResponse = client.responseHandler.handle(clientId, response)
}

/** Login with the token a confirmed track gives (magic link, SMS). */
class LoginWithTokenCallback(client: BackendClient, trackId: String, clientId: String) :
    AuthResponseCallback(client, trackId, clientId)

/** Login with the session cookie set on the track. */
class LoginByCookieCallback(client: BackendClient, trackId: String, clientId: String) :
    AuthResponseCallback(client, trackId, clientId)

/** Registration answers that sign in the new account. */
class LoginByTokenCallback(client: BackendClient, clientId: String) :
    AuthResponseCallback(client, null, clientId)

/** Login into an account chosen among the suggested ones, after naming it. */
class AfterLoginRestoreCallback(client: BackendClient, trackId: String, clientId: String) :
    AuthResponseCallback(client, trackId, clientId)

/** Login with a one-time password (second factor). */
class TotpResponseParser(client: BackendClient, trackId: String, clientId: String) :
    AuthResponseCallback(client, trackId, clientId)
