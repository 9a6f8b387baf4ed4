package com.yandex.passport.internal.ui.challenge

import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.entities.Uid

/**
 * The action a [ChallengeModel] screen performs on the account [uid]: [performChallengedAction]
 * runs it once the user is through the challenge ([shouldShowChallenge] tells whether one is asked).
 */
internal abstract class BaseChallengeModel(
    @JvmField protected val uid: Uid,
    protected val viewModel: ChallengeModel,
    protected val challengeHelper: ChallengeHelper,
    val shouldShowChallenge: Boolean,
) {
    abstract fun getUid(): Uid

    abstract suspend fun performChallengedAction(): ChallengeModel.ChallengeModelAction.ChallengeModelActionDone
}

/**
 * Whether an action on this account is asked to pass a challenge first: every account but a
 * phonish one, which has no credentials to confirm.
 */
internal val MasterAccount.isChallengeRequired: Boolean
    get() = !isPhonish
