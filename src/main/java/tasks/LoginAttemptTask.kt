package tasks

import bind.SocialRegBinding
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.interaction.BaseInteraction
import com.yandex.passport.internal.interaction.RequestInteraction
import com.yandex.passport.internal.network.backend.requests.LoginSuggestionsRequest
import com.yandex.passport.internal.ui.domik.social.SocialRegTrack
import kotlinx.coroutines.runBlocking

/**
 * Background work of an interaction, run off the main thread. Kind 2: the names the user typed on the
 * social registration's username step ([arg], a [SocialRegTrack]) are sent for login suggestions
 * ([RequestInteraction.request]); the track with them goes on to the next step through the
 * interaction's [SocialRegBinding]. A failure is posted to the interaction's results; loading ends
 * either way.
 */
class LoginAttemptTask(private val interaction: BaseInteraction, private val kind: Int, private val arg: Any) : Runnable {

    override fun run() {
        when (kind) {
            2 -> {
                val requestInteraction = interaction as RequestInteraction
                val track = arg as SocialRegTrack
                try {
                    val suggestions = runBlocking {
                        requestInteraction.request.sendRequest(
                            LoginSuggestionsRequest.Params(
                                track.environment,
                                track.requireTrackId(),
                                track.login,
                                track.language.orEmpty(),
                                track.firstName,
                                track.lastName,
                            )
                        )
                    }
                    val binding = requestInteraction.listener as SocialRegBinding
                    binding.statefulReporter.reportMessage(DomikStatefulReporter.Message.usernameInput)
                    binding.socialRegRouter.routeTo(track.copy(loginSuggestions = suggestions.logins), false)
                } catch (t: Throwable) {
                    requestInteraction.resultEvents.postValue(requestInteraction.uiController.exceptionToError(t))
                } finally {
                    requestInteraction.loadingState.postValue(false)
                }
            }
        }
    }
}
