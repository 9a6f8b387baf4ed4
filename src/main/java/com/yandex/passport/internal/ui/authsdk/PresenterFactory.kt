/*
 * A Callable that builds the AuthSdkViewModel. It takes the reporter, account retriever and
 * updater, client chooser and suggested-language use case from the process-wide component, plus
 * the properties and arguments given at construction. It returns Any, so callers must cast.
 */
package com.yandex.passport.internal.ui.authsdk

import android.os.Bundle
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import java.util.concurrent.Callable

internal class PresenterFactory(
    private val component: PassportProcessGlobalComponent,
    private val fragment: AuthSdkFragment,
    private val properties: AuthSdkProperties,
    private val arguments: Bundle?
) : Callable<Any> {

    /**
     * Builds the AuthSdkViewModel from the process-wide component. arguments is passed through
     * unchanged and may be null.
     */
    override fun call(): Any {
        val eventReporter = component.eventReporter
        val accountsRetriever = component.accountsRetriever
        val accountsUpdater = component.accountsUpdater
        val clientChooser = component.clientChooser
        fragment.requireActivity().application
        component.personProfileHelper
        // The arguments must stay in the order of the AuthSdkViewModel constructor: reporter,
        // retriever, updater, chooser, properties, use case, arguments.
        return AuthSdkViewModel(eventReporter,
            accountsRetriever,
            accountsUpdater,
            clientChooser,
            properties,
            component.suggestedLanguageUseCase,
            arguments)
    }

}
