package com.yandex.passport.internal.ui.challenge

import androidx.lifecycle.ViewModel
import com.yandex.passport.internal.entities.Uid

/**
 * View model of a screen whose action on an account may need the user to pass a challenge first
 * (delete forever). [createModel] makes the screen's [BaseChallengeModel] for the account.
 */
internal abstract class ChallengeModel : ViewModel() {

    abstract fun createModel(uid: Uid): BaseChallengeModel

    /** What became of a challenged action. */
    sealed class ChallengeModelAction {
        /** The action ran; [isDone] tells whether it went through. */
        data class ChallengeModelActionDone(val isDone: Boolean) : ChallengeModelAction()
    }
}
