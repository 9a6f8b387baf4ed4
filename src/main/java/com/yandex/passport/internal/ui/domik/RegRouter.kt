package com.yandex.passport.internal.ui.domik

import com.yandex.passport.api.AccountType
import com.yandex.passport.internal.flags.FeatureFlags
import com.yandex.passport.internal.flags.FlagRepository
import com.yandex.passport.internal.interaction.RegistrationTrackInteraction
import com.yandex.passport.internal.network.response.AccountSuggestions
import com.yandex.passport.internal.network.response.ApiResponse
import com.yandex.passport.internal.ui.BindCallable
import com.yandex.passport.internal.ui.base.NavigationAction
import com.yandex.passport.internal.ui.domik.chooselogin.ChooseLoginFragment
import com.yandex.passport.internal.ui.domik.neophonishlegal.NeoPhonishLegalFragment
import com.yandex.passport.internal.ui.domik.password_creation.PasswordCreationFragment
import com.yandex.passport.internal.ui.domik.sms.SmsConfirmationFragment
import com.yandex.passport.internal.ui.domik.sms.neophonishauth.NeophonishAuthFragment
import com.yandex.passport.internal.ui.domik.suggestions.AccountSuggestionsFragment
import routing.RoutingCallable
import routing.RoutingTrackCallable

/**
 * UI navigation logic of the passport domik registration track.
 */
class RegRouter(
  @JvmField val commonViewModel: CommonViewModel,
  @JvmField val flagRepository: FlagRepository,
) {

  /**
   * Chooses the next screen from the track stage and the suggestions. A single INSTANT suggestion
   * skips the list and signs in through onInstantSuggestion.
   */
  fun routeAccountSuggestions(
    regTrack: RegTrack,
    accountSuggestions: AccountSuggestions,
    registerNeoPhonishInteraction: RegistrationTrackInteraction,
    onInstantSuggestion: (RegTrack, String) -> Unit,
    onFallback: () -> Unit,
    addToBackStack: Boolean,
  ) {
    val suggestions = accountSuggestions.suggestions
    // Stages are matched by their declaration order
    when (regTrack.stage.ordinal) {
      // In these stages an empty list goes to the fallback route instead of showing an empty
      // suggestions screen.
      0, 1, 5, 6 -> {
        if (suggestions.size == 1 && suggestions[0].types.contains(AccountSuggestions.SuggestedAccountType.INSTANT)) {
          onInstantSuggestion(regTrack, suggestions[0].login)
        } else if (suggestions.isNotEmpty()) {
          commonViewModel.navigation.postValue(
            NavigationAction(
              SuggestedAccountsCallable(
                regTrack,
                accountSuggestions
              ),
              AccountSuggestionsFragment.FRAGMENT_TAG, addToBackStack
            )
          )
        } else {
          routeSuggestionsFallback(regTrack, accountSuggestions, registerNeoPhonishInteraction, onFallback)
        }
      }

      // Stage 2 always shows the suggestions screen, even for an empty list. It always adds it to
      // the back stack, ignoring addToBackStack.
      2 ->
        commonViewModel.navigation.postValue(
          NavigationAction(
            SuggestedAccountsCallable(
              regTrack,
              accountSuggestions
            ),
            AccountSuggestionsFragment.FRAGMENT_TAG,
            true
          )
        )

      // Same instant shortcut as above, but with no empty-list fallback. The back stack flag is
      // forced to true.
      3, 4 -> {
        if (suggestions.size == 1 && suggestions[0].types.contains(AccountSuggestions.SuggestedAccountType.INSTANT)) {
          onInstantSuggestion(regTrack, suggestions[0].login)
        } else {
          commonViewModel.navigation.postValue(
            NavigationAction(
              SuggestedAccountsCallable(
                regTrack,
                accountSuggestions
              ),
              AccountSuggestionsFragment.FRAGMENT_TAG,
              true
            )
          )
        }
      }

      else -> throw NoWhenBranchMatchedException()
    }
  }

  /**
   * Neo-phonish registration is chosen only when the flag is present, the stage is a turbo one and
   * the filter admits lite accounts. Otherwise a PORTAL flag leads to login or password creation.
   * With neither, onFallback runs.
   */
  fun routeSuggestionsFallback(
    currentTrack: RegTrack,
    accountSuggestions: AccountSuggestions,
    registerNeoPhonishInteraction: RegistrationTrackInteraction,
    onFallback: () -> Unit,
  ) {
    val hasPortalAccounts: Boolean =
      accountSuggestions.flags.contains(AccountSuggestions.SuggestedAccountFlag.PORTAL)
    val hasNeoPhonish =
      accountSuggestions.flags.contains(AccountSuggestions.SuggestedAccountFlag.NEO_PHONISH)
    val isTurbo =
      currentTrack.stage == RegTrack.RegTrackStage.TURBO_AUTH_AUTH || currentTrack.stage == RegTrack.RegTrackStage.TURBO_AUTH_REG
    val isLiteNotAllowed: Boolean =
      !currentTrack.properties.filter.includes(AccountType.LITE)
    if (hasNeoPhonish && isTurbo && !isLiteNotAllowed) {
      // When neo-phonish was already started, the track is submitted directly. Otherwise the legal
      // screen comes first and is not added to the back stack.
      if (currentTrack.neoPhonishStarted) {
        registerNeoPhonishInteraction.submitRegTrack(currentTrack)
      } else {
        commonViewModel.navigation.postValue(NavigationAction(RoutingCallable(
          2,
          currentTrack
        ), NeoPhonishLegalFragment.TAG, false))
      }
    } else if (hasPortalAccounts) {
      commonViewModel.navigation.postValue(
        if (flagRepository.get(FeatureFlags.registrationLoginCreation) || !currentTrack.neoPhonishStarted) {
          NavigationAction(
            RoutingTrackCallable(
              2,
              currentTrack
            ), ChooseLoginFragment.CANONICAL_NAME, true
          )
        } else {
          NavigationAction(
            PasswordCreationCallable(currentTrack, 0),
            PasswordCreationFragment.canonicalName, true
          )
        }
      )
    } else {
      onFallback()
    }
  }

  fun showPhoneConfirmation(track: RegTrack, result: ApiResponse) {
    commonViewModel.navigation.postValue(
      NavigationAction(
        PhoneConfirmationCallable(
          track,
          result,
          0
        ),
        NeophonishAuthFragment.FRAGMENT_TAG,
        true
      )
    )
  }

  /**
   * Shown as a dialog rather than as a full screen.
   */
  fun showConfirmationDialog(regTrack: RegTrack, result: ApiResponse, addToBackStack: Boolean) {
    val navigationAction = NavigationAction(
      BindCallable(regTrack, result, 1),
      SmsConfirmationFragment.TAG,
      addToBackStack,
      NavigationAction.Animation.DIALOG
    )
    commonViewModel.navigation.postValue(navigationAction)
  }

  /** The code for the registration phone was sent ([result]): the code screen follows. */
  fun showSmsCode(regTrack: RegTrack, result: ApiResponse, addToBackStack: Boolean) =
    showConfirmationDialog(regTrack, result, addToBackStack)

  /** The registration phone is confirmed: the names step follows. */
  fun onPhoneConfirmed(regTrack: RegTrack, addToBackStack: Boolean) = showUsernameStep(regTrack, addToBackStack)

  /**
   * Built from the RegTrack through variant 0 of TrackFragmentCallable.
   */
  fun showUsernameStep(regTrack: RegTrack, addToBackStack: Boolean) {
    commonViewModel.navigation.postValue(
      NavigationAction(
        TrackFragmentCallable(
          regTrack,
          0
        ),
        "com.yandex.passport.internal.ui.domik.username.a", addToBackStack
      )
    )
  }
}
