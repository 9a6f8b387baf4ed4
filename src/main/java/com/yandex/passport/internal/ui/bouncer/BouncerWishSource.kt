package com.yandex.passport.internal.ui.bouncer

import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.ui.bouncer.model.BouncerEvent2
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The bouncer UI's wishes: the slabs and the sloth page hand the user's actions here, and the
 * store reads them from [wishes] and maps each one to an action.
 */
class BouncerWishSource {

    /** Up to 5 wishes wait for a slow collector; with none collecting, wishes are dropped. */
    val wishes = MutableSharedFlow<BouncerEvent2>(extraBufferCapacity = 5)

    /** The account and data of the challenge page on screen; set before that page renders. */
    var challengeUid: Uid? = null
        private set

    var challengeData: Any? = null
        private set

    fun handleEvent(event: BouncerEvent2) {
        wishes.tryEmit(event)
    }

    fun onBackClicked() {
        handleEvent(BouncerEvent2.BackEvent)
    }

    fun onChallenge(uid: Uid?, data: Any?) {
        challengeUid = uid
        challengeData = data
    }
}
