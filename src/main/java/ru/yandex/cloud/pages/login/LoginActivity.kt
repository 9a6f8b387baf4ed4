/*
 * Hosts the login flow. Fragments call setToolbarCollapsed to animate the toolbar, and call
 * handleAuthType after a successful login. handleAuthType clears the session, records the auth
 * type and persists the current lock and biometry flags. It then either offers PIN setup once or
 * goes straight to MainActivity. The requested auth type arrives as the "authType" intent extra
 * and is kept in authType for LoginFragment to act on.
 */
package ru.yandex.cloud.pages.login

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import mobile.cloud.app.auth.AuthType
import mobile.cloud.app.auth.BiometryType
import mobile.cloud.app.dialogs.ModalDialog
import mobile.cloud.app.ui.login.BackClickListener
import mobile.cloud.app.ui.login.PinSuggestionConfirmListener
import mobile.cloud.app.ui.login.PinSuggestionDeclineListener
import mobile.cloud.app.ui.login.ToolbarUpdateListener
import mobile.cloud.app.ui.pin.SetupResultListener
import ru.yandex.cloud.CloudApplication
import ru.yandex.cloud.R
import ru.yandex.cloud.pages.main.MainActivity

class LoginActivity : AppCompatActivity(), SetupResultListener {
    /**
     * While this is set and its isDismissable is true, Back closes the dialog instead of leaving
     * the activity.
     */
    var pinController: ModalDialog? = null
    var authType: AuthType? = null

    /**
     * Animates the toolbar height between 0 and toolbar_height_shown, and collapsed=true runs from
     * shown to 0. ToolbarUpdateListener applies each animated value, so this method only builds
     * and starts the animation.
     */
    fun setToolbarCollapsed(collapsed: Boolean) {
        val shownHeight = resources.getDimension(R.dimen.toolbar_height_shown)
        val hiddenHeight = 0f

        val startHeight: Float
        val endHeight: Float

        if (collapsed) {
            startHeight = shownHeight
            endHeight = hiddenHeight
        } else {
            startHeight = hiddenHeight
            endHeight = shownHeight
        }

        // Already at the target height
        val toolbar: FrameLayout = findViewById(R.id.toolbar)
        // A repeated call finds the layout height already at the target and starts no animation.
        // For example, collapsing a toolbar whose height is already 0 returns here.
        if (toolbar.layoutParams.height.toFloat() == endHeight) {
            return
        }

        val heightAnimator = ValueAnimator.ofFloat(startHeight, endHeight)
            .setDuration(resources.getInteger(R.integer.animation_duration).toLong())
        heightAnimator.addUpdateListener(ToolbarUpdateListener(this))

        val animatorSet = AnimatorSet()
        // The interpolator set on the AnimatorSet is applied to the animators it plays, here the
        // single height animator.
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.play(heightAnimator)
        animatorSet.start()
    }

    fun handleAuthType(authType: AuthType) {
        val cloudApp = CloudApplication.instance().authStorage()
        // The previous session is cleared before the new auth type is stored.
        cloudApp.saveSession(null)
        cloudApp.saveAuthType(authType)

        val settings = CloudApplication.instance().securitySettings()
        // Writes the lockEnabled and biometryEnabled values that settings currently reports under
        // their keys.
        settings.preferences.edit()
            .putBoolean(settings.lockEnabledKey, settings.lockEnabled)
            .putBoolean(settings.biometryEnabledKey, settings.biometryEnabled)
            .apply()

        val pinEnabled = settings.isPinEnabled()
        val biometryType = settings.biometryType()

        val suggestionShown = settings.preferences.getBoolean(settings.pinSuggestionShownKey, false)
        // The suggestion appears only when no PIN is enabled, it has not been shown before and
        // biometry is available. For example, with a PIN already enabled the user goes straight to
        // MainActivity.
        if (!pinEnabled && !suggestionShown && biometryType != BiometryType.NONE) {
            if (settings.biometryType() != BiometryType.NONE) {
                val preferences = settings.preferences
                // The flag is saved before the dialog opens, so the suggestion is never offered on
                // a later login, even if this dialog is dismissed without a choice.
                preferences.edit()
                    .putBoolean(settings.pinSuggestionShownKey, true)
                    .apply()
            }

            // Each button's listener holds this activity, and what happens after a choice is up to
            // those listeners.
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.login_auth_setup_pin_suggestion_title))
                .setMessage(getString(R.string.login_auth_setup_pin_suggestion_description))
                .setNegativeButton(
                    getString(R.string.login_auth_setup_pin_suggestion_decline_label),
                    PinSuggestionDeclineListener(this)
                )
                .setPositiveButton(
                    getString(R.string.login_auth_setup_pin_suggestion_confirm_label),
                    PinSuggestionConfirmListener(this)
                )
                .show()
        } else {
            openMainActivity()
        }
    }

    fun openMainActivity() {
        val settings = CloudApplication.instance().securitySettings()
        // loggedIn is set before MainActivity starts, and finish() drops the login screen so Back
        // from the main screen does not return here.
        settings.loggedIn = true

        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Both a successful and a failed PIN setup lead to the main screen.
     */
    override fun onSetupFinished(success: Boolean) {
        openMainActivity()
    }

    override fun onBackPressed() {
        val dialog = pinController
        // With no dialog, or one that must stay open, Back falls through to the default behaviour.
        if (dialog == null || !dialog.isDismissable) {
            super.onBackPressed()
        } else {
            pinController?.let { it.dismiss() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        val typeRaw = intent.getStringExtra("authType")
        // A missing extra or any value other than "passport" or "sso" gives null, and
        // LoginFragment then waits for the user.
        authType = when (typeRaw) {
            "passport" -> AuthType.PASSPORT
            "sso" -> AuthType.SSO
            else -> null
        }

        val backButton: ImageView = findViewById(R.id.backButton)
        backButton.setOnClickListener(BackClickListener(this))
    }
}
