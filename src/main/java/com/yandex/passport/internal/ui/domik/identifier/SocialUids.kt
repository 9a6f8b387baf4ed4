/*
 * The six holders are built once, when the object is first used, each by SocialConfiguration.from
 * with a null hint. They are then shared by every caller.
 */
package com.yandex.passport.internal.ui.domik.identifier

import com.yandex.passport.api.SocialConfiguration as SocialNetwork
import com.yandex.passport.internal.SocialConfiguration
import com.yandex.passport.internal.UidHolder

/** The social logins of the identifier screen's six provider buttons, with no login hint. */
object SocialUids {
    @JvmField
    val vkUid: UidHolder = SocialConfiguration.from(SocialNetwork.VK, null)

    @JvmField
    val fbUid: UidHolder = SocialConfiguration.from(SocialNetwork.FB, null)

    @JvmField
    val ggUid: UidHolder = SocialConfiguration.from(SocialNetwork.GOOGLE, null)

    @JvmField
    val okUid: UidHolder = SocialConfiguration.from(SocialNetwork.OK, null)

    @JvmField
    val mrUid: UidHolder = SocialConfiguration.from(SocialNetwork.MAILRU, null)

    @JvmField
    val twUid: UidHolder = SocialConfiguration.from(SocialNetwork.TWITTER, null)
}
