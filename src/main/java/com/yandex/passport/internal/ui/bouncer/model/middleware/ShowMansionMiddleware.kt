/*
 * Decides, for each login request, whether to open the web sign-in screen (Sloth) or the native
 * Login state. The action stream first passes through ShowMansionFlow, which keeps only StartLogin
 * wishes and repackages them as ChallengeLoadingState. ShowMansionMiddlewareFlow then reads this
 * class's fields to choose the screen and emit it.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.features.PhonishAvailability
import com.yandex.passport.internal.flags.FlagRepository
import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.internal.report.reporters.FlagReporter
import com.yandex.passport.internal.ui.bouncer.model.Action
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import kotlinx.coroutines.flow.Flow
import mvi.Middleware

/**
 * Проверяет показывать логин Mansion или Sloth и в зависимости от условия отправляет соответствующее состояние.
 */
internal class ShowMansionMiddleware(
    val webAmFlag: PhonishAvailability,
    val properties: Properties,
    val flagsRepository: FlagRepository,
    val reporter: FlagReporter,
) : Middleware<BouncerAction> {

    override fun accept(actions: Flow<BouncerAction>): Flow<BouncerAction> {
        // The two flows are nested so that the converting filter runs before the decision logic
        // sees any item.
        return ShowMansionMiddlewareFlow(
            upstream = ShowMansionFlow(
                upstream = actions,
            ),
            middleware = this,
        )
    }
}
