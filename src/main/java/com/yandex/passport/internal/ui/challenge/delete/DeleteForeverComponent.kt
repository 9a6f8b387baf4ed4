/*
 * Hands out a builder bound to the process component. Its build() checks the builder's inputs and
 * returns a component whose [DeleteForeverComponent.sessionProvider] puts together a
 * [DeleteForeverModel] from the process component's services. [accountDeleteForeverReporter] makes
 * a new UrlReporter on every read.
 */
package com.yandex.passport.internal.ui.challenge.delete

import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.report.reporters.UrlReporter
import com.yandex.passport.internal.ui.challenge.ChallengeHelper
import com.yandex.passport.internal.usecase.DeleteAccountUseCase
import com.yandex.passport.internal.usecase.GetAuthorizationUrlUseCase
import javax.inject.Provider

/** Starts the delete-forever screen's component: [DeleteForeverComponent.Builder]. */
internal fun PassportProcessGlobalComponent.createDeleteForever(): DeleteForeverComponent.Builder =
    DeleteForeverComponent.Builder(this)

/** Reports the external pages the delete-forever page opens (url, uid, auth url asked, from a result). */
internal val PassportProcessGlobalComponent.accountDeleteForeverReporter: UrlReporter
    get() = UrlReporter(reportDispatcher, reportingFeature)

/**
 * The delete-forever screen's graph: [sessionProvider] makes the [DeleteForeverModel] of the
 * account [Builder.uid] from the process component's services.
 */
internal class DeleteForeverComponent private constructor(val sessionProvider: Provider<DeleteForeverModel>) {

    class Builder(private val global: PassportProcessGlobalComponent) {
        private var uid: Uid? = null
        /**
         * Defaults to true, so a model is built to ask for the challenge unless
         * isChallengeNeeded(false) was called.
         */
        private var isChallengeNeeded = true
        private var viewModel: DeleteForeverViewModel? = null

        fun uid(uid: Uid) = apply { this.uid = uid }

        fun isChallengeNeeded(isChallengeNeeded: Boolean) = apply { this.isChallengeNeeded = isChallengeNeeded }

        fun viewModel(viewModel: DeleteForeverViewModel) = apply { this.viewModel = viewModel }

        fun build(): DeleteForeverComponent {
            // Fails fast with an IllegalStateException if uid() or viewModel() was never called,
            // before any model is made.
            val uid = checkNotNull(uid) { "uid is required" }
            val viewModel = checkNotNull(viewModel) { "viewModel is required" }
            // Copied into a local like uid and viewModel, so the provider keeps the values set at
            // build time. Calls made on the builder afterwards do not reach a component already
            // built.
            val isChallengeNeeded = isChallengeNeeded
            // Nothing is cached: each get() runs this block again and makes a fresh model with its
            // own use cases and factory.
            return DeleteForeverComponent {
                val getAuthorizationUrlUseCase =
                    GetAuthorizationUrlUseCase(global.coroutineDispatchers, global.personProfileHelper)
                // The same factory goes to both ChallengeHelper and the model, so the challenge
                // page and the deletion page get their signed-in URLs the same way.
                val webCaseFactory = DeleteForeverWebCaseFactory(global.clientChooser, getAuthorizationUrlUseCase, global.uiLanguageProvider)
                DeleteForeverModel(
                    uid,
                    viewModel,
                    ChallengeHelper(global.currentAccountManager, webCaseFactory),
                    isChallengeNeeded,
                    global.accountsRetriever,
                    global.disablePhonishUseCase,
                    webCaseFactory,
                    DeleteAccountUseCase(global.coroutineDispatchers, global.accountsUpdater, global.databaseHelper),
                    global.currentAccountManager,
                    global.flagRepository,
                    getAuthorizationUrlUseCase,
                    global.uiLanguageProvider,
                )
            }
        }
    }
}
