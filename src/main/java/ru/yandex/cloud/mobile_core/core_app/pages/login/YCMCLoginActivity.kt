/*
 * Hosts the login screens: it reads the requested auth type from the launch intent and offers its
 * fragments a view cache, a back handler that closes an open modal first, and a height animation
 * for the fallback box. Fragments call completeLogin once an account is chosen. That call resets
 * the stored uid, records the auth type and security flags, then either opens the main screen or
 * shows a one-time PIN suggestion. The accept path of that suggestion ends in onPinSetupFinished.
 * Every exit to the main screen goes through openMain, which finishes this activity.
 */
package ru.yandex.cloud.mobile_core.core_app.pages.login

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import ru.yandex.cloud.mobile_core.core_app.interfaces.ActivityAction
import app.ui.tasks.ModalDialog
import app.nativemethods.DialogCancelListener
import locator.AppProviders
import ru.yandex.cloud.mobile_core.core_app.R
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity
import app.passport.AuthProvider
import app.passport.SecurityProvider
import kotlin.math.roundToInt

open class YCMCLoginActivity : AppCompatActivity(), ActivityAction {

    /** Auth provider, persists the chosen auth type */
    private val authProvider: AuthProvider = AppProviders.authProvider

    /** Security provider, holds the pin/biometry settings */
    private val securityProvider: SecurityProvider = AppProviders.securityProvider

    /** View cache */
    private val viewCache = mutableMapOf<Int, View>()

    /** Requested auth type: 0 none, 1 passport, 2 sso */
    var type = 0

    /**
     * Checked by onBackPressed; while this dialog is shown, a back press hides it instead of
     * closing the screen.
     */
    var modalDialog: ModalDialog? = null

    override fun onBackPressed() {
        if (modalDialog?.shown == true) {
            modalDialog?.hide()
            return
        }
        super.onBackPressed()
    }

    /**
     * The completed flag is ignored: the main screen opens whether or not a PIN was set.
     */
    override fun onPinSetupFinished(completed: Boolean) {
        openMain()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.ycmc_activity_login)

        // A missing or unknown authType extra gives 0, for which YCMCLoginFragment starts no flow
        // by itself.
        type = when (intent.getStringExtra("authType")) {
            "passport" -> 1
            "sso" -> 2
            else -> 0
        }

        (findCachedViewById(R.id.ycmc_login_back_btn) as ImageView).apply {
            setOnClickListener {
                onBackPressed()
            }
        }
    }

    /**
     * Finds a view by id and caches it
     */
    fun findCachedViewById(id: Int): View? {
        // Only found views are cached, so an id that is not in the layout yet is looked up again
        // on the next call; entries stay for the activity's life.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Animates the height of the fallback container
     */
    fun setFallbackEnabled(isEnabled: Boolean) {

        val size = resources.getDimension(R.dimen.spacing_spacer)
        // Enabling collapses the box from the spacer size to 0, and disabling grows it from 0 back
        // to the spacer size.
        val oH = if (isEnabled) size else .0f
        val tH = if (isEnabled) .0f else size

        // Don't animate when the container already has the target height
        val params = (findCachedViewById(R.id.ycmc_login_knock_box) as FrameLayout).layoutParams
        if (params.height.toFloat() == tH) return

        // The animation always starts from the opposite end, not from the current height. For
        // example, with a 48px spacer, disabling animates 0 to 48 unless the height is already 48.
        val animator = ValueAnimator.ofFloat(oH, tH)
            .setDuration(resources.getInteger(R.integer.ycmc_animation_duration).toLong())

        animator.addUpdateListener {
            // The box is looked up through the cache on each frame; the rounded value goes into
            // layoutParams and requestLayout applies it.
            val box = findCachedViewById(R.id.ycmc_login_knock_box) as FrameLayout
            box.layoutParams.height = (it.animatedValue as Float).roundToInt()
            box.requestLayout()
        }

        AnimatorSet().apply {
            interpolator = AccelerateDecelerateInterpolator()
            play(animator)
            start()
        }
    }

    /**
     * Stores the auth type and security settings, then either suggests
     * a pin setup or opens the main screen
     */
    fun completeLogin(type: Int) {

        // Drops the stored account uid under a lock on the provider, so the next passport login in
        // YCMCLoginFragment reads 0 and preselects no account.
        synchronized(authProvider) {
            authProvider.preferences.edit().remove(authProvider.uidKey).apply()
        }

        authProvider.setAuthType(type)

        // The current pin and biometry flags are written before the check below, which reads
        // YC_APP_PIN_CHECK_ENABLED back; apply updates the in-memory preferences at once.
        securityProvider.preferences.edit().run {
            putBoolean("YC_APP_PIN_CHECK_ENABLED", securityProvider.pinCheckEnabled)
            putBoolean("YC_APP_BIOMETRY_CHECK_ENABLED", securityProvider.biometryCheckEnabled)
            apply()
        }

        val mode = securityProvider.getBiometryType()
        val isPinSetupSuggested = securityProvider.preferences.getBoolean("YC_APP_PIN_SETUP_SUGGESTION", false)

        // The suggestion appears only when the PIN check is off, it was never suggested before,
        // and the biometry type is not 1; in every other case the main screen opens directly.
        if (
            !securityProvider.preferences.getBoolean("YC_APP_PIN_CHECK_ENABLED", false)
            && !isPinSetupSuggested
            && mode != 1
        ) {
            // Suggest the pin setup only once
            if (securityProvider.getBiometryType() != 1) {
                securityProvider.preferences.edit().run {
                    putBoolean("YC_APP_PIN_SETUP_SUGGESTION", true)
                    apply()
                }
            }

            AlertDialog.Builder(this).apply {
                setTitle(getString(R.string.ycmc_title_pin_suggestion))
                setMessage(getString(R.string.ycmc_message_pin_suggestion))
                setNegativeButton(getString(R.string.ycmc_cta_cancel)) { _, _ -> openMain() }
                // Accepting resizes the fallback box and opens the PIN setup; the main screen opens
                // from onPinSetupFinished.
                setPositiveButton(getString(R.string.ycmc_cta_accept)) { d, w -> setFallbackEnabled(false); DialogCancelListener(1, this@YCMCLoginActivity).onClick(d, w) }
            }.create().show()
            // Returning keeps openMain from running while the dialog is up; each of the dialog's
            // buttons leads on from there.
            return
        }

        openMain()
    }

    /** Starts the login again, with the same requested type. */
    fun openLoginScreen() {
        // Relaunches with the same authType extra, so the new instance repeats the same flow;
        // finish drops this instance from the back stack.
        startActivity(Intent(this, YCMCLoginActivity::class.java).putExtra("authType", intent.getStringExtra("authType")))
        finish()
    }

    /** Opens the main screen and closes this one */
    fun openMain() {
        // finish keeps the back button from returning to the login screen.
        startActivity(Intent(this, YCMCMainActivity::class.java))
        finish()
    }

}
