/*
 * Keeps the avatar background view of one suggestion row, which the adapter restyles per account.
 * It also holds a shared table from mail domains to bundled avatar drawables.
 */
package com.yandex.passport.internal.ui.domik.suggestions

import android.view.View
import android.widget.ImageView
import com.yandex.passport.R
import com.yandex.passport.internal.network.requester.ImageLoadingClient

internal class SuggestionAvatarHolder(
    avatarView: ImageView,
    val avatarBackground: View,
    imageLoadingClient: ImageLoadingClient
) {

    companion object {
        // Avatar drawables for well-known mail domains
        val avatarsByDomain = mapOf(
            "rambler.ru" to R.drawable.passport_avatar_rambler,
            "mail.ru" to R.drawable.passport_avatar_mailru,
            "outlook.com" to R.drawable.passport_avatar_outlook,
            "gmail.com" to R.drawable.passport_avatar_google
        )
    }
}
