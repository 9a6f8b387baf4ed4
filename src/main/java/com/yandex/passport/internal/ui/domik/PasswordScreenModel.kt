package com.yandex.passport.internal.ui.domik

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.yandex.passport.internal.UidHolder

/**
 * What the password screen offers for its account: the main button ([nextButton]) and the
 * optional ones (a second way in, a social login, restoring a phone-only account), whether the
 * field takes a one-time password ([shouldShowTotp]), the social network of the social button
 * ([socialUid]) and the parameters reported with the screen ([postAuthActionStats]).
 */
class PasswordScreenModel(
    val nextButton: ButtonModel,
    val secondaryButton: ButtonModel?,
    val socialButton: ButtonModel?,
    val neoPhonishButton: ButtonModel?,
    val shouldAddTheOtherPassportButton: Boolean,
    val shouldShowTotp: Boolean,
    val socialUid: UidHolder?,
    val postAuthActionStats: Map<String, String>,
) {

    // The buttons under the names of the screen's views.
    val buttonNext: ButtonModel get() = nextButton
    val buttonSecondNext: ButtonModel? get() = secondaryButton
    val buttonSocial: ButtonModel? get() = socialButton
    val buttonNeophonishRestore: ButtonModel? get() = neoPhonishButton

    /** The main button, which a click on the screen's primary action runs. */
    val action: ButtonModel get() = nextButton

    /** A button: its text, what it does ([action]) and its icon (0 for none). */
    class ButtonModel(
        @StringRes val textRes: Int,
        val action: ButtonType,
        @DrawableRes val iconRes: Int,
    ) {
        val target: ButtonType get() = action
    }

    /** What a button of the password screen does. */
    enum class ButtonType {
        PASSWORD,
        SMS,
        MAGIC_LINK,
        NEO_PHONISH_RESTORE,
        SOCIAL,
    }
}
