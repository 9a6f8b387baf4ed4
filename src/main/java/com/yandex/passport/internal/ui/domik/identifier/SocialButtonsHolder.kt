package com.yandex.passport.internal.ui.domik.identifier

import android.view.View
import com.yandex.passport.api.AccountType
import com.yandex.passport.internal.properties.LoginProperties

/**
 * The social block of the identifier screen ([IdentifierUi.SocialAuthButtons]): six provider
 * buttons in their fixed order and the phone button. The phone button is there only when the
 * filter admits phone-only accounts. On first layout the row scrolls to its end and back, so the
 * user sees that it scrolls ([ScrollSocialButtonsRunnable]).
 */
class SocialButtonsHolder(val ui: IdentifierUi, loginProperties: LoginProperties) {

    val socialButtons: SocialButtons

    init {
        val buttons = ui.socialAuthButtons
        socialButtons = SocialButtons(
            firstButton = buttons.vkButton,
            secondButton = buttons.facebookButton,
            thirdButton = buttons.googleButton,
            fourthButton = buttons.okButton,
            fifthButton = buttons.mailRuButton,
            sixthButton = buttons.twitterButton,
            phoneButton = buttons.phoneButton,
        )
        val phonishAllowed = loginProperties.filter.flags and AccountType.PHONISH.flagValue != 0
        socialButtons.phoneButton.visibility = if (phonishAllowed) View.VISIBLE else View.GONE
        buttons.socialButtonsScrollView.post(
            ScrollSocialButtonsRunnable(buttons.socialButtonsScrollView, this, buttons.socialButtonsLayout)
        )
    }

    class SocialButtons(
        val firstButton: View,
        val secondButton: View,
        val thirdButton: View,
        val fourthButton: View,
        val fifthButton: View,
        val sixthButton: View,
        val phoneButton: View,
    )
}
