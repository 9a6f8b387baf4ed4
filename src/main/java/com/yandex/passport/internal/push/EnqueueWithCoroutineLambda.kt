/*
 * Builds this action's request with createAction and runs it through the push registration use
 * case taken from the given dependencies.
 */
package com.yandex.passport.internal.push

internal suspend fun PushRegistrationAction.RemoveAccountIntentAction.EnqueueWithCoroutineLambda(
    performer: PassportPushDependencies
) {
    performer.passportPushRegistrationUseCase.run(createAction())
}
