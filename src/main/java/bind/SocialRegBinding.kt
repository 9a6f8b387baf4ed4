package bind

import app.bind.BindListener
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.ui.domik.social.SocialRegRouter

/**
 * The listener of the login suggestions on the social registration's username step: the step's
 * reporter and the router of the social registration it goes on with.
 */
class SocialRegBinding(
    val statefulReporter: DomikStatefulReporter,
    val socialRegRouter: SocialRegRouter,
) : BindListener
