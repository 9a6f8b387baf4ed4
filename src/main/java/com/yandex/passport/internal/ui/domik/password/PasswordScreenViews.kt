package com.yandex.passport.internal.ui.domik.password

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.yandex.passport.R
import com.yandex.passport.internal.ui.util.ScreenshotDisabler
import com.yandex.passport.internal.widget.BigSocialButton

/**
 * Every view is looked up once, on construction. A non-null field throws if the layout lacks its
 * id. spaceLogo, passportAuthYandexLogo and the TOTP hint views are null instead.
 */
internal class PasswordScreenViews(view: View) {

    val buttonNext: Button = view.findViewById(R.id.button_next)
    val editPassword: EditText = view.findViewById(R.id.edit_password)
    val textPrimaryDisplayName: TextView = view.findViewById(R.id.text_primary_display_name)
    val textSecondaryDisplayName: TextView = view.findViewById(R.id.text_secondary_display_name)
    val imageAvatar: ImageView = view.findViewById(R.id.image_avatar)
    val spaceLogo: View? = view.findViewById(R.id.space_logo)
    val passportAuthYandexLogo: View? = view.findViewById(R.id.passport_auth_yandex_logo)
    val buttonSecondNext: Button = view.findViewById(R.id.button_second_next)
    val buttonNeophonishRestore: Button = view.findViewById(R.id.button_neophonish_restore)
    val buttonForgotPassword: Button = view.findViewById(R.id.button_forgot_password)
    val textMessage: TextView = view.findViewById(R.id.text_message)
    val editPasswordLayout: TextInputLayout = view.findViewById(R.id.edit_password_layout)
    val layoutAvatar: FrameLayout = view.findViewById(R.id.layout_avatar)
    val buttonSocial: BigSocialButton = view.findViewById(R.id.button_social)
    val checkboxNativeToBrowser: CheckBox = view.findViewById(R.id.checkbox_native_to_browser)
    /** The TOTP hint (icon and text under the field); null when the layout has none. */
    val imageTotpHint: ImageView? = view.findViewById(R.id.image_totp_hint)
    val textTotpHint: TextView? = view.findViewById(R.id.text_totp_hint)
    /**
     * Fields initialize in order, so this must stay below editPassword, which it wraps.
     */
    val screenshotDisabler = ScreenshotDisabler(editPassword)
}
