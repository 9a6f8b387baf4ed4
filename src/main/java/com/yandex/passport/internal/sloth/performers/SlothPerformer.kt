package com.yandex.passport.internal.sloth.performers

import android.view.View
import com.yandex.passport.R
import com.yandex.passport.internal.ui.domik.identifier.IdentifierFragment
import com.yandex.passport.internal.ui.domik.identifier.SocialFbClickAction
import com.yandex.passport.internal.ui.domik.identifier.SocialGgClickAction
import com.yandex.passport.internal.ui.domik.identifier.SocialMrClickAction
import com.yandex.passport.internal.ui.domik.identifier.SocialOkClickAction
import com.yandex.passport.internal.ui.domik.identifier.SocialTwClickAction
import com.yandex.passport.internal.ui.domik.identifier.SocialVkClickAction
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Runs the click on a view of [owner]. Kind 1: a social button of the identifier screen
 * (`button_social_auth_<code>`): its click action hands the button's network to a
 * [ClickPerformer], which starts the login with it on the screen's track.
 */
class SlothPerformer(private val kind: Int, private val owner: Any) : (View) -> Unit {

    override fun invoke(view: View) {
        when (kind) {
            1 -> {
                val performer = ClickPerformer(owner as IdentifierFragment)
                val action: (Continuation<Unit>) -> Any? = when (view.id) {
                    R.id.button_social_auth_vk -> SocialVkClickAction(performer, null)
                    R.id.button_social_auth_fb -> SocialFbClickAction(performer, null)
                    R.id.button_social_auth_gg -> SocialGgClickAction(performer, null)
                    R.id.button_social_auth_ok -> SocialOkClickAction(performer, null)
                    R.id.button_social_auth_mr -> SocialMrClickAction(performer, null)
                    R.id.button_social_auth_tw -> SocialTwClickAction(performer, null)
                    else -> return
                }
                // The actions never suspend: each runs to its end inside invoke, and a failure
                // is thrown from there.
                action(Continuation(EmptyCoroutineContext) { it.getOrThrow() })
            }
        }
    }
}
