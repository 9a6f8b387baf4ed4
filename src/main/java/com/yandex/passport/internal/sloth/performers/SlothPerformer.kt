package com.yandex.passport.internal.sloth.performers

import android.view.View
import com.yandex.passport.R
import com.yandex.passport.api.SocialConfiguration as SocialNetwork
import com.yandex.passport.internal.SocialConfiguration
import com.yandex.passport.internal.ui.domik.identifier.IdentifierFragment

/**
 * Runs the click on a view of [owner]. Kind 1: a social button of the identifier screen, which
 * starts the login with that button's network (`button_social_auth_<code>`) on the screen's track.
 */
class SlothPerformer(private val kind: Int, private val owner: Any) : (View) -> Unit {

    override fun invoke(view: View) {
        when (kind) {
            1 -> {
                val fragment = owner as IdentifierFragment
                val network = when (view.id) {
                    R.id.button_social_auth_vk -> SocialNetwork.VK
                    R.id.button_social_auth_fb -> SocialNetwork.FB
                    R.id.button_social_auth_gg -> SocialNetwork.GOOGLE
                    R.id.button_social_auth_ok -> SocialNetwork.OK
                    R.id.button_social_auth_mr -> SocialNetwork.MAILRU
                    R.id.button_social_auth_tw -> SocialNetwork.TWITTER
                    else -> return
                }
                fragment.domikComponent.domikRouter.startSocialAuth(
                    false,
                    SocialConfiguration.from(network, null),
                    true,
                    fragment.currentTrack,
                )
            }
        }
    }
}
