/*
 * Maps each ChallengeLoadingState to exactly one action: ShowSloth with a web screen when the web
 * flow is allowed, otherwise ShowState with a native Login state built from the same action. The
 * web screen is chosen by the first matching property, in the order bind-phone, turbo,
 * registration, relogin by uid, phonish, plain login. Shared dependencies, environment and UI
 * settings come from SlothUtils and the middleware's flags repository.
 */
package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.api.AccountType
import com.yandex.passport.internal.flags.FeatureFlags
import com.yandex.passport.internal.report.MasterTokenReportParam
import com.yandex.passport.internal.report.ReportEvents
import com.yandex.passport.internal.ui.bouncer.model.Action
import com.yandex.passport.internal.ui.bouncer.model.BouncerState
import com.yandex.passport.internal.sloth.SlothUtils
import com.yandex.passport.internal.usecase.locationId
import com.yandex.passport.sloth.data.SlothParams
import com.yandex.passport.sloth.data.SlothScreen
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Обработка action `Action.ChallengeLoadingState` внутри [ShowMansionMiddleware].
 */
internal class ShowMansionMiddlewareFlow(
    private val upstream: Flow<Any?>,
    private val middleware: ShowMansionMiddleware,
) : Flow<Action> {
    override suspend fun collect(collector: FlowCollector<Action>) {
        // The cast relies on ShowMansionFlow having already filtered and converted every item; an
        // item of any other type would throw a ClassCastException here.
        upstream.collect { action ->
            action as Action.ChallengeLoadingState
            val properties = action.properties
            val result = when {
                // The web flow needs all four conditions: availability for these properties, no
                // custom theme, and a current account that is neither social nor mailish. A null
                // current account passes both type checks, because null differs from either type.
                // Example: a mailish account always lands in the native Login branch.
                middleware.webAmFlag.isAvailable(properties) &&
                        properties.themeProperties.theme == null &&
                        action.currentAccount?.type != AccountType.SOCIAL &&
                        action.currentAccount?.type != AccountType.MAILISH -> {
                    val bindPhone = properties.bindPhone
                    // Combines the middleware's properties with the request's properties into the
                    // dependencies that every web screen receives.
                    val commonDependencies = SlothUtils.dependencies(middleware.properties, properties)
                    // Branches are tried from top to bottom and the first match wins; for example,
                    // properties with both bindPhone and uid set open PhoneConfirm, not Relogin.
                    val screen = when {
                        // locationId falls back to 0L when there is no location account.
                        bindPhone != null -> SlothScreen.PhoneConfirm(
                            uid = bindPhone.uid,
                            locationId = action.locationAccount?.locationId ?: 0L,
                            phoneNumber = bindPhone.phoneNumber,
                            editable = bindPhone.isPhoneEditable,
                            properties = commonDependencies
                        ).also {
                            // This report is sent only when the phone-confirm screen is chosen,
                            // and it carries the bind-phone uid as a string.
                            middleware.reporter.report(
                                ReportEvents.BindPhone.masterTokenEvent,
                                MasterTokenReportParam(
                                    bindPhone.uid.value.toString(),
                                    3
                                )
                            )
                        }

                        properties.turbo != null -> SlothScreen.Turbo(
                            phoneNumber = properties.turbo!!.phoneNumber,
                            email = properties.turbo!!.email,
                            firstName = properties.turbo!!.firstName,
                            lastName = properties.turbo!!.lastName,
                            properties = commonDependencies
                        )

                        // canGoBack is true whenever any account already exists. The same rule
                        // applies to Login below.
                        properties.isRegistration -> SlothScreen.Registration(
                            properties = commonDependencies,
                            canGoBack = action.accounts.isNotEmpty(),
                        )

                        // The login shown prefers the current account's display login and falls
                        // back to the login hint from the properties.
                        properties.uid != null -> SlothScreen.Relogin(
                            login = action.currentAccount?.displayLogin ?: properties.loginHint,
                            uid = properties.uid!!,
                            editable = action.editable,
                            properties = commonDependencies
                        )

                        // Reached only when none of bind-phone, turbo, registration or uid is set.
                        properties.phonishProperties.enabled -> {
                            SlothScreen.Phonish(
                                properties = commonDependencies
                            )
                        }

                        else -> SlothScreen.Login(
                            properties.loginHint,
                            properties = commonDependencies,
                            canGoBack = action.accounts.isNotEmpty(),
                        )
                    }
                    // The environment comes from the per-request properties, not from the
                    // middleware's own properties.
                    val environment = SlothUtils.environment(properties.environment)
                    // The bundle-cache flag is read afresh for each action rather than being
                    // cached in this flow.
                    val uiProperties = SlothUtils.uiProperties(
                        eulaParams = properties.eulaParams,
                        bundleCacheEnabled = middleware.flagsRepository.get(FeatureFlags.webAmUseBundleCache)
                    )
                    // Wraps the chosen screen, the environment and the UI settings; the third slot
                    // is always null here.
                    Action.ShowSloth(
                        params = SlothParams(
                            screen,
                            environment,
                            null,
                            uiProperties,
                        )
                    )
                }

                else -> Action.ShowState(
                    state = BouncerState.Login(
                        properties = properties,
                        isRelogin = action.isRelogin,
                        accounts = action.accounts,
                        currentAccount = action.currentAccount,
                        editable = action.editable,
                        canGoBack = action.canGoBack,
                    )
                )
            }
            // One action is emitted per input; the native branch copies isRelogin, accounts,
            // currentAccount, editable and canGoBack straight from the action.
            collector.emit(result)
        }
    }
}
