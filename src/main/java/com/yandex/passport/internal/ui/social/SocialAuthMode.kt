package com.yandex.passport.internal.ui.social

import android.content.Intent
import com.yandex.passport.internal.entities.Uid

/** What a social authenticator starts with, chosen by the factory that makes it. */
sealed class SocialAuthMode {

    object Default : SocialAuthMode()

    class WithLogin(val id: String?) : SocialAuthMode()

    class FromIntent(val intent: Intent) : SocialAuthMode()

    class WithAccount(val id: Uid?) : SocialAuthMode()

    class FromResultIntent(val intent: Intent) : SocialAuthMode()

    object FromMailOAuth : SocialAuthMode()

    class WithLoginAndToken(val id: String?, val trackId: String?) : SocialAuthMode()
}
