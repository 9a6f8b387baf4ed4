/*
 * Builds a new LogoutUseCase on every read of the property. Its TokenDropper, the preference-flags
 * use case and the rest are wired from the process component's services.
 */
package com.yandex.passport.internal.ui.challenge.logout

import com.yandex.passport.internal.core.tokens.TokenDropper
import com.yandex.passport.internal.database.LegacyDatabaseHelper
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.push.pushSubscriber
import com.yandex.passport.internal.push.pushSubscriptionScheduler
import com.yandex.passport.internal.usecase.LogoutUseCase
import com.yandex.passport.internal.usecase.SavePreferenceFlagsUseCase

/** The logout of one account (LogoutUseCase), made from the process component's services. */
internal val PassportProcessGlobalComponent.logoutUseCase: LogoutUseCase
    get() {
        // Read once, so TokenDropper and LogoutUseCase are handed the same scheduler value.
        val scheduler = pushSubscriptionScheduler
        return LogoutUseCase(
            coroutineDispatchers, accountsRetriever,
            TokenDropper(databaseHelper, LegacyDatabaseHelper(applicationContext), eventReporter, scheduler, accountsRetriever),
            currentAccountManager, pushSubscriber, scheduler, eventReporter,
            SavePreferenceFlagsUseCase(coroutineDispatchers, accountStorage),
        )
    }

