/*
 * Gates the app behind a four-digit PIN, with an optional strong-biometric shortcut, and reports
 * the outcome through the shared static callback. Digits arrive from the numpad through the
 * NumPadReceiver hooks and build up the pin string. At four digits the string is compared with the
 * PIN stored in account settings. Each mismatch counts toward a limit of five. Reaching the limit
 * fails the operation in confirm mode; otherwise it logs out, ends the session and shows a
 * non-cancelable dialog. Intent extras read in onCreate decide confirm mode, whether biometry is
 * allowed, and the title.
 */
package ru.yandex.cloud.pages.enter_pin

import android.app.AlertDialog
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.os.HandlerExecutor
import com.yandex.metrica.YandexMetrica
import java.util.concurrent.Executor
import cloud.app.core.components.numpad.NumPadReceiver
import cloud.app.core.biometry.BiometryType
import cloud.app.core.pages.pin.CloseClickListener
import cloud.app.core.pages.pin.LogoutClickListener
import cloud.app.core.pages.pin.LogoutDialogListener
import cloud.app.core.pages.pin.PinResultListener
import cloud.app.core.pages.pin.RetryRunnable
import cloud.app.core.storage.AccountSettings
import cloud.app.core.storage.AppPreferences
import ru.yandex.cloud.CloudApplication
import ru.yandex.cloud.R
import ru.yandex.cloud.components.YCPINIndicators
import ru.yandex.cloud.components.numpad.YCNumPad

open class EnterPINActivity : AppCompatActivity(), NumPadReceiver {

    private var confirmMode = false

    companion object {
        /**
         * Static, so one listener is shared by every instance; if it is null when a result
         * arrives, the result is silently dropped.
         */
        var callback: PinResultListener? = null
    }

    /**
     * Reports first, then closes the screen; both success paths and the confirm-mode failures go
     * through here.
     */
    private fun finishWithResult(result: Boolean) {
        callback?.onResult(result)
        finish()
    }

    private val pinRepository: AccountSettings = CloudApplication.instance().accountSettings()

    private val sessionManager: AppPreferences = CloudApplication.instance().appPreferences()

    private val maxAttempts = 5

    private var failedAttempts = 0

    /**
     * Setting it to empty resets all indicators; appending or trimming a digit leaves the
     * indicators to the callers, which call addNext and removeLast.
     */
    private var pin: String = ""
        set(value) {
            field = value
            if (pin == "") {
                findViewById<YCPINIndicators>(R.id.pinIndicators).resetIndicators()
            }
        }

    override fun onDigitEntered(digit: Int) {
        // Input past four digits is ignored, and the PIN is checked only when it reaches exactly
        // four.
        if (pin.length >= 4) {
            return
        }
        pin += digit
        findViewById<YCPINIndicators>(R.id.pinIndicators).addNext()
        if (pin.length < 4) {
            return
        }
        // A missing or blank stored PIN never matches
        val storedPin = pinRepository.preferences.getString(pinRepository.pinKey, null)
        // For a stored "1234", entering 1, 2, 3, 4 yields true on the fourth digit; any other four
        // digits take the mismatch branch.
        val isPinValid = if (storedPin == null || storedPin.isBlank()) false else storedPin == pin
        if (isPinValid) {
            finishWithResult(true)
            return
        } else {
            findViewById<TextView>(R.id.mainTitle).text = resources.getString(R.string.setup_pin_mismatched_title)
            // Blocks touches on the whole window while the error is shown, before RetryRunnable is
            // scheduled 500 ms later on the main looper.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            findViewById<YCPINIndicators>(R.id.pinIndicators).showError()
            failedAttempts += 1
            CloudApplication.instance().deviceProvider.reset()
            Handler(Looper.getMainLooper()).postDelayed(RetryRunnable(this), 500)
            // With maxAttempts at 5, the first four mismatches return here; the fifth leaves
            // failedAttempts at 5 and falls through to the failing path, with the retry still
            // posted.
            if (failedAttempts < maxAttempts) {
                return
            }
        }
        // Failing path
        if (confirmMode) {
            // In confirm mode, hitting the limit only rejects the operation, without logging out.
            finishWithResult(false)
            return
        }
        // Login state and session are cleared before the dialog appears, so the user is already
        // logged out whatever the dialog's button does.
        pinRepository.logout()
        sessionManager.endSession()
        YandexMetrica.reportEvent("PIN_ATTEMPTS_LIMIT_EXCEEDED")
        // Not cancelable, so the only way out is the confirm button handled by
        // LogoutDialogListener.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.enter_pin_logout_reason_title))
            .setMessage(getString(R.string.enter_pin_logout_reason_description))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.enter_pin_logout_confirm_label), LogoutDialogListener(this))
            .show()
    }

    /**
     * Deleting on an empty PIN does nothing; removing the only digit also triggers the setter's
     * full indicator reset.
     */
    override fun onDeletePressed() {
        if (pin.isNotEmpty()) {
            pin = pin.dropLast(1)
            findViewById<YCPINIndicators>(R.id.pinIndicators).removeLast()
        }
    }

    /**
     * Does not call super, so back never leaves the screen outside confirm mode; in confirm mode
     * it reports failure.
     */
    override fun onBackPressed() {
        if (confirmMode) {
            finishWithResult(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enter_pin)

        // Biometry starts enabled only if account settings report it available; the
        // IS_BIOMETRY_ALLOWED extra below can only turn it off, never on.
        findViewById<YCNumPad>(R.id.numPad).setBiometryEnabled(pinRepository.isBiometryAvailable())
        findViewById<YCNumPad>(R.id.numPad).setReceiver(this)
        findViewById<YCPINIndicators>(R.id.pinIndicators).resetIndicators()

        // Defaults to false, giving an unlock screen with a logout button instead of a close
        // button.
        confirmMode = intent.getBooleanExtra("IS_CONFIRM_OPERATION_MODE", false)
        if (confirmMode) {
            findViewById<AppCompatImageButton>(R.id.closeButton).visibility = View.VISIBLE
            findViewById<Button>(R.id.logoutButton).visibility = View.GONE

            findViewById<AppCompatImageButton>(R.id.closeButton).setOnClickListener(CloseClickListener(this))
        } else {
            findViewById<AppCompatImageButton>(R.id.closeButton).visibility = View.GONE
            findViewById<Button>(R.id.logoutButton).visibility = View.VISIBLE

            findViewById<Button>(R.id.logoutButton).setOnClickListener(LogoutClickListener(this))
        }

        if (!intent.getBooleanExtra("IS_BIOMETRY_ALLOWED", true)) {
            findViewById<YCNumPad>(R.id.numPad).setBiometryEnabled(false)
        }
        val customTitle = intent.getStringExtra("CUSTOM_TITLE")
        // A null or empty CUSTOM_TITLE keeps the layout's title.
        if (!customTitle.isNullOrEmpty()) {
            findViewById<TextView>(R.id.mainTitle).text = intent.getStringExtra("CUSTOM_TITLE")
        }

        // Uses the main executor from API 28 up and a main-looper HandlerExecutor below that, so
        // prompt callbacks run on the main thread either way.
        executor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ContextCompat.getMainExecutor(this)
        } else {
            HandlerExecutor(Handler(mainLooper))
        }
        biometricPrompt =
            BiometricPrompt(this, executor, object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    // User and negative-button cancellations leave biometry enabled, so onResume
                    // offers it again. Any other error disables it on the numpad, which also stops
                    // onResume from relaunching the prompt.
                    when (errorCode) {
                        BiometricPrompt.ERROR_USER_CANCELED -> Unit
                        BiometricPrompt.ERROR_NEGATIVE_BUTTON -> Unit
                        else -> {
                            findViewById<YCNumPad>(R.id.numPad).setBiometryEnabled(false)
                            Toast.makeText(
                                applicationContext,
                                getString(R.string.enter_pin_biometric_auth_error_hint),
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    }
                }

                // A rejected biometric attempt only shows a hint; failedAttempts is untouched, so
                // it never counts toward the PIN limit.
                override fun onAuthenticationFailed() {
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.enter_pin_biometric_auth_failed_hint),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    finishWithResult(true)
                }
            })

        val title: CharSequence
        val description: CharSequence
        val fallbackText = this.getString(R.string.enter_pin_biometric_auth_fallback_title)

        // Only FACE gets face wording; every other biometry type uses fingerprint text.
        if (pinRepository.biometryType() == BiometryType.FACE) {
            title = getString(R.string.enter_pin_face_auth_title)
            description = getString(R.string.enter_pin_face_auth_description)
        } else {
            title = getString(R.string.enter_pin_fingerprint_auth_title)
            description = getString(R.string.enter_pin_fingerprint_auth_description)
        }

        // The negative button shows the fallback label, and pressing it arrives as
        // ERROR_NEGATIVE_BUTTON above; only strong biometrics are accepted.
        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setSubtitle(description)
            .setNegativeButtonText(fallbackText)
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
            .build()
    }

    /**
     * Relaunches the prompt on every resume while biometry stays enabled, including after
     * returning from the background.
     */
    override fun onResume() {
        super.onResume()
        if (findViewById<YCNumPad>(R.id.numPad).isBiometryEnabled) {
            startBiometry()
        }
    }

    override fun startBiometry() {
        biometricPrompt.authenticate(promptInfo)
    }

    /**
     * Assigned in onCreate, before onResume or startBiometry uses them.
     */
    private lateinit var executor: Executor
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo
}
