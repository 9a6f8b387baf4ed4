/*
 * Builds the push parts anew on every property read rather than caching them, so each access makes
 * a new subscriber, use case, request or scheduler from the component's services.
 */
package com.yandex.passport.internal.push

import com.yandex.passport.common.permission.PermissionManager
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.network.backend.requests.PushUnsubscribeRequest
import com.yandex.passport.internal.report.reporters.NetworkReporter
import dagger.Lazy

/** The push subscription's parts, made from the process component's services (its graph does not bind them). */
internal val PassportProcessGlobalComponent.pushSubscriber: PushSubscriber
    get() = PushSubscriber(applicationContext)

/**
 * The lambda runs when the use case calls get() on the Lazy, and again on each later call,
 * building a fresh request and manager every time.
 */
internal val PassportProcessGlobalComponent.passportPushRegistrationUseCase: PassportPushRegistrationUseCase
    get() = PassportPushRegistrationUseCase(coroutineDispatchers, accountStorage, Lazy {
        val request = PushUnsubscribeRequest(
            coroutineDispatchers, okHttpRequestUseCase, NetworkReporter(reportDispatcher, reportingFeature),
            PushUnsubscribeRequest.RequestFactory(requestCreator, commonBackendQuery),
        )
        PushSubscriptionManager(request, pushSubscriber)
    })

/**
 * The scheduler's dependencies receive a new registration use case, built by the property above.
 */
internal val PassportProcessGlobalComponent.pushSubscriptionScheduler: PushSubscriptionScheduler
    get() = PushSubscriptionScheduler(
        applicationContext, properties, PermissionManager(applicationContext), flagRepository,
        PassportPushDependencies(applicationContext, coroutineScopes, coroutineDispatchers, passportPushRegistrationUseCase),
    )
