package com.yandex.passport.internal.sloth.performers

import com.yandex.passport.internal.UidHolder
import com.yandex.passport.internal.ui.domik.identifier.IdentifierFragment

/**
 * What a social button of the identifier screen does with its network: starts the social login
 * with it on the screen's track.
 */
class ClickPerformer(private val fragment: IdentifierFragment) : (UidHolder) -> Unit {

    override fun invoke(configuration: UidHolder) {
        fragment.domikComponent.domikRouter.startSocialAuth(
            false,
            configuration,
            true,
            fragment.currentTrack,
        )
    }
}
