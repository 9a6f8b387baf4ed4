package com.yandex.passport.internal.ui.domik.samlsso

import android.net.Uri

/** What the SAML SSO step leads to: a page of the identity provider to open, or a failure. */
sealed class SamlAuthResult {

    data class Redirect(val url: Uri) : SamlAuthResult()

    data class Error(val exception: Throwable) : SamlAuthResult()
}
