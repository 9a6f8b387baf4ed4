package com.yandex.passport.internal.push

/**
 * Runs the action held by this intent through the performer's push registration use case.
 */
internal suspend fun PushRegistrationAction.RemoveAccountIntentAction.EnqueueWithCoroutineLambda(
    performer: SubscriptionEnqueuePerformer
) {
    performer.passportPushRegistrationUseCase.run(action)
}
