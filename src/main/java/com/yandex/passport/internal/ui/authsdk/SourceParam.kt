package com.yandex.passport.internal.ui.authsdk

import com.yandex.passport.internal.entities.JwtToken
import com.yandex.passport.internal.entities.Uid

/**
 * The answer of the auth SDK screen to the client app: the token for [clientId], the account it
 * belongs to, the social JWT when the login went through a social provider, and the scopes the
 * user granted. The fragment posts it; AuthSdkResultHandler writes it into the activity result.
 */
internal class SourceParam(
    val result: TokenResult,
    val clientId: String,
    val uid: Uid,
    val socialAuthJwt: JwtToken?,
    val grantedScopes: ArrayList<String>,
)
