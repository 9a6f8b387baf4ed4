/*
 * Each call assembles a new object chain. The send-auth-to-track request is built with the
 * component's dispatchers, HTTP use case and request creator, plus a network reporter and a
 * master-token use case. The request goes into a DeviceAuthorizationHelper, and that helper,
 * together with the accounts retriever, makes the view model.
 */
package com.yandex.passport.internal.ui.authwithtrack

import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.helper.DeviceAuthorizationHelper
import com.yandex.passport.internal.network.backend.requests.SendAuthToTrackRequest
import com.yandex.passport.internal.report.reporters.NetworkReporter
import com.yandex.passport.internal.usecase.UsingMasterTokenRequestUseCase

/** Builds SendAuthToTrackActivity's [AuthWithTrackViewModel] from the process component's parts. */
class AuthWithTrackViewModelCreator(private val component: PassportProcessGlobalComponent) : () -> AuthWithTrackViewModel {
    /**
     * Inside with(component), every unqualified name is a property of the process component, so
     * nothing made here is cached between calls.
     */
    override fun invoke(): AuthWithTrackViewModel = with(component) {
        // The argument order is the request's constructor order; NetworkReporter and
        // RequestFactory are built fresh here, not taken from the component.
        val request = SendAuthToTrackRequest(
            coroutineDispatchers,
            okHttpRequestUseCase,
            NetworkReporter(reportDispatcher, reportingFeature),
            SendAuthToTrackRequest.RequestFactory(requestCreator, commonBackendQuery),
            UsingMasterTokenRequestUseCase(coroutineDispatchers),
        )
        // The view model and the helper get the same accountsRetriever, so the account the model
        // loads is looked up in the same place the helper uses.
        AuthWithTrackViewModel(accountsRetriever, DeviceAuthorizationHelper(accountsRetriever, request))
    }
}
