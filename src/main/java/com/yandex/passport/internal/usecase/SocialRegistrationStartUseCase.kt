/*
 * Starts registration for a social account and fills in the SocialRegTrack that the next
 * registration steps need. run wraps startRegistration in a LoadingScope and reports any failure
 * through sendError with the error mapper. startRegistration selects the network client for the
 * track's environment, resolves a language and calls the registration start request. For a known
 * account state, it then adds login suggestions and a country to the track. Failed language or
 * country lookups fall back to local defaults, while failures of the start or login-suggestion
 * requests end the flow as a failed Result.
 */
package com.yandex.passport.internal.usecase

import javax.inject.Inject
import android.text.TextUtils
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.ContextUtils
import com.yandex.passport.internal.network.backend.requests.LoginSuggestionsRequest
import com.yandex.passport.internal.network.backend.requests.SocialRegistrationStartRequest
import com.yandex.passport.internal.network.client.ClientChooser
import com.yandex.passport.internal.network.exception.NetworkException
import com.yandex.passport.internal.network.response.AccountStateResponse
import com.yandex.passport.internal.ui.AuthErrorMapper
import com.yandex.passport.internal.ui.domik.social.SocialRegTrack
import java.util.Locale
import logging.LogLevel
import logging.Logger

class SocialRegistrationStartUseCase @Inject internal constructor(
    coroutineDispatchers: CoroutineDispatchers,
    private val clientChooser: ClientChooser,
    private val errors: AuthErrorMapper,
    private val contextUtils: ContextUtils,
    private val suggestedLanguageUseCase: FetchSuggestedLanguageUseCase,
    private val countrySuggestionUseCase: CountrySuggestionUseCase,
    private val loginSuggestionsRequest: LoginSuggestionsRequest,
    private val socialRegistrationStartRequest: SocialRegistrationStartRequest
) : AbstractLoadingUseCase<SocialRegistrationStartUseCase.Params, SocialRegistrationStartUseCase.Result>(coroutineDispatchers.io) {

    /**
     * After sendError the same result is returned, so callers still receive the failure.
     */
    override suspend fun run(params: Params): kotlin.Result<Result> {
        return LoadingScope().use {
            val result = startRegistration(params)
            result.onFailure {
                sendError(errors, it)
            }
            result
        }
    }

    suspend fun startRegistration(params: Params): kotlin.Result<Result> {
        params.socialRegistrationTrack.let { track ->
            val environment = track.environment
            clientChooser.selectClient(environment)

            // A failed language fetch is not fatal: it is logged at debug level and the language
            // from contextUtils is used, so the start request always gets a language.
            val language = try {
                suggestedLanguageUseCase.run(FetchSuggestedLanguageUseCase.Params(environment, null)).getOrThrow()
            } catch (e: Exception) {
                if (Logger.isEnabled()) {
                    Logger.log(LogLevel.DEBUG, null, "Failed to receive suggested language", e)
                }
                contextUtils.language
            }

            // The language is copied into the track before any branch, so the RegNotRequired
            // result carries it as well.
            val trackWithLanguage = track.copy(language = language)

            val masterAccount = trackWithLanguage.masterAccount
            // Any exception from the start request, including one rethrown by getOrThrow, makes
            // startRegistration return a failure at once, skipping all later steps.
            val startResult = try {
                SocialRegistrationStartRequest.Params(masterAccount.uid, masterAccount.displayLogin, environment, language).let {
                    socialRegistrationStartRequest.run(it).getOrThrow()
                }
            } catch (e: Exception) {
                return kotlin.Result.failure(e)
            }

            // An empty account state means no further registration step is needed. The track is
            // returned with only the language added, without the new track id.
            if (startResult.accountState.isEmpty()) {
                return kotlin.Result.success(Result.RegNotRequired(trackWithLanguage))
            }

            // Only states listed in AccountStateResponse.knownStates continue. Any other non-empty
            // state fails with a NetworkException.
            return if (startResult.accountState in AccountStateResponse.knownStates) {
                trackWithLanguage.copy(
                    trackId = startResult.trackId,
                    accountState = startResult.accountState
                ).let { t ->
                    if (!TextUtils.isEmpty(startResult.firstName) && (!TextUtils.isEmpty(startResult.lastName))) {
                        // Login suggestions are requested only when both first and last names are
                        // non-empty. The return inside catch exits startRegistration itself, not
                        // just this lambda.
                        try {
                            LoginSuggestionsRequest.Params(environment, startResult.trackId, null, language, startResult.firstName, startResult.lastName).let {
                                loginSuggestionsRequest.run(it)
                            }.getOrThrow()
                        } catch (e: Exception) {
                            return kotlin.Result.failure(e)
                        }.let {
                            // Names and suggested logins are stored together, so the track has
                            // suggestions only when it also has names.
                            t.copy(firstName = startResult.firstName, lastName = startResult.lastName, loginSuggestions = it.logins)
                        }
                    } else {
                        // Without both names, the track keeps only the new track id and account
                        // state from the start response.
                        t
                    }

                }.let { t ->
                    val country = try {
                        // The track id read here is the one copied from the start response above.
                        CountrySuggestionUseCase.Params(t.environment, t.requireTrackId()).let {
                            countrySuggestionUseCase.run(it)
                        }.getOrThrow()
                    } catch (e: Exception) {
                        // A failed country lookup, including an empty country list from
                        // CountrySuggestionUseCase, is logged at error level and replaced by the
                        // default locale's country.
                        if (Logger.isEnabled()) {
                            Logger.log(LogLevel.ERROR, null, "Error loading country suggestion", e)
                        }
                        Locale.getDefault().country
                    }
                    kotlin.Result.success(Result.Success(t.copy(country = country)))
                }
            } else {
                return kotlin.Result.failure(NetworkException("unknown_state_complete_reg"))
            }
        }
    }

    data class Params(val socialRegistrationTrack: SocialRegTrack)

    /**
     * RegNotRequired carries the track with only the language added. Success also carries the
     * track id, account state and country, plus names and login suggestions when the start
     * response included both names.
     */
    sealed class Result {
        data class Success(val socialRegistrationTrack: SocialRegTrack) : Result()
        data class RegNotRequired(val socialRegistrationTrack: SocialRegTrack) : Result()
    }
}
