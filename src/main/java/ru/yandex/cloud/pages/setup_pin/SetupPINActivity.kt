/*
 * Runs a two-stage four-digit PIN setup: number-pad digits first fill initialPin, and the fourth
 * digit switches the screen to confirm mode, where digits fill confirmPin. When confirmPin reaches
 * four digits the two strings are compared. A mismatch shows an error state, blocks touches, posts
 * a delayed runnable and counts a failure; the third failure also opens an error modal. A match
 * writes the PIN and a "set" flag into the security provider's shared preferences, then either
 * finishes with success or offers biometry in a dialog whose listeners take over. The caller
 * learns the outcome through the static resultListener.
 */
package ru.yandex.cloud.pages.setup_pin

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import cloud.app.core.ui.ModalDialog
import cloud.app.core.ui.numpad.NumPadReceiver
import cloud.app.core.security.BiometryType
import cloud.app.core.pages.setuppin.BiometryCancelListener
import cloud.app.core.pages.setuppin.BiometryConfirmListener
import cloud.app.core.pages.setuppin.CancelClickListener
import cloud.app.core.pages.setuppin.DelayedFinishRunnable
import cloud.app.core.pages.setuppin.SetupResultListener
import cloud.app.core.pages.setuppin.TryAgainClickListener
import ru.yandex.cloud.CloudApplication
import ru.yandex.cloud.R
import ru.yandex.cloud.components.YCPINIndicators
import ru.yandex.cloud.components.numpad.YCNumPad

class SetupPINActivity : AppCompatActivity(), NumPadReceiver {
    /**
     * Selects which buffer onDigitEntered and onDeletePressed act on: false means initialPin, true
     * means confirmPin.
     */
    @JvmField
    var confirmMode: Boolean = false
    /**
     * Counts mismatched confirmations; it is compared with maxAttempts after each mismatch.
     */
    var failedAttempts: Int = 0
    val maxAttempts: Int = 3
    @JvmField
    var initialPin: String = ""
    @JvmField
    var confirmPin: String = ""

    companion object {
        /**
         * Lives in the companion, so one listener is shared by every instance and stays set after
         * the activity finishes.
         */
        var resultListener: SetupResultListener? = null
    }

    /**
     * Notifies the listener before finishing; with no listener set, the activity just finishes.
     */
    fun finishWithResult(result: Boolean) {
        resultListener?.onResult(result)

        finish()
    }

    /**
     * Indicators and title are reset only on a real change of mode, so passing the current value
     * only repeats the assignment.
     */
    fun setConfirmMode(value: Boolean) {
        if(confirmMode != value) {
            findViewById<YCPINIndicators>(R.id.pinIndicators).resetIndicators()

            findViewById<TextView>(R.id.mainTitle).setText(
                if(value) {
                    resources.getString(R.string.setup_pin_confirm_mode_main_title)
                } else {
                    resources.getString(R.string.setup_pin_initial_mode_main_title)
                }
            )
        }

        confirmMode = value
    }

    /**
     * Setting an empty string also clears the indicator dots, so one call resets both the buffer
     * and the display.
     */
    fun setConfirmPin(value: String) {
        confirmPin = value

        if(value == "") {
            findViewById<YCPINIndicators>(R.id.pinIndicators).resetIndicators()
        }
    }

    fun setInitialPin(value: String) {
        initialPin = value

        if(value == "") {
            findViewById<YCPINIndicators>(R.id.pinIndicators).resetIndicators()
        }
    }

    /**
     * The try-again listener receives the modal as well as the activity, while cancel receives
     * only the activity.
     */
    fun showErrorModal() {
        val errorModal = ModalDialog(this)
        val errorModalLayout = layoutInflater.inflate(R.layout.setup_pin_error_modal, null)

        errorModalLayout.findViewById<Button>(R.id.tryAgainButton).setOnClickListener(TryAgainClickListener(errorModal, this))

        errorModalLayout.findViewById<Button>(R.id.cancelButton).setOnClickListener(CancelClickListener(this))

        errorModal.setTitle(resources.getString(R.string.setup_pin_error_modal_title))

        errorModal.contentView = errorModalLayout

        errorModal.show()
    }
    
    /**
     * Example: digits 1, 2, 3, 4 build initialPin "1234", and the fourth switches to confirm mode
     * with fresh indicators. The less-than-four guards ignore any digit beyond the fourth.
     */
    override fun onDigitEntered(digit: Int) {
        if(confirmMode == false) {
            if(initialPin.length < 4) {
                setInitialPin(initialPin + digit)

                findViewById<YCPINIndicators>(R.id.pinIndicators).addNext()

                if (initialPin.length >= 4) {
                    setConfirmMode(true)
                }
            }
        } else {
            if(confirmPin.length < 4) {
                setConfirmPin(confirmPin + digit)

                findViewById<YCPINIndicators>(R.id.pinIndicators).addNext()

                if (confirmPin.length >= 4) {
                    if(initialPin != confirmPin) {
                        findViewById<TextView>(R.id.mainTitle).setText(resources.getString(R.string.setup_pin_mismatched_title))

                        // Blocks touches on the window, so no digit or delete arrives while the
                        // mismatch state is shown.
                        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

                        findViewById<YCPINIndicators>(R.id.pinIndicators).showError()

                        // The runnable receives the activity and runs on the main thread 500 ms
                        // later, giving the error state time to be seen.
                        Handler(Looper.getMainLooper()).postDelayed(DelayedFinishRunnable(this), 500)

                        // With maxAttempts 3, the third mismatch opens the error modal; the
                        // delayed runnable is still posted in that case.
                        failedAttempts = failedAttempts + 1

                        CloudApplication.instance().deviceProvider.signalError()

                        // check max attempts
                        if(failedAttempts >= maxAttempts) {
                            showErrorModal()
                        }
                    } else {
                        // pin matched

                        val settings = CloudApplication.instance().securityProvider

                        if(confirmPin.isBlank() == true) {
                            showErrorModal()
                        } else {
                            // save pin
                            settings.sharedPreferences.edit()
                                .putString(settings.pinKey, confirmPin)
                                .putBoolean(settings.pinSetKey, true)
                                .apply()

                            // A device without biometry finishes at once with success; otherwise
                            // the result is left to the dialog listeners.
                            if(settings.biometryType == BiometryType.NONE) {
                                finishWithResult(true)
                            } else {
                                // offer to setup biometry
                                val title = if (settings.biometryType == BiometryType.FACE) {
                                    resources.getString(R.string.setup_pin_enable_face_recognition_modal_title)
                                } else {
                                    resources.getString(R.string.setup_pin_enable_fingerprint_modal_title)
                                }

                                // The dialog is not cancelable, so back or an outside tap cannot
                                // dismiss it and one of its two buttons must be chosen.
                                val suggestDialog = AlertDialog.Builder(this)
                                    .setTitle(title)
                                    .setMessage(resources.getString(R.string.setup_pin_enable_biometry_modal_description))
                                    .setCancelable(false)

                                suggestDialog.setPositiveButton(
                                    resources.getString(R.string.setup_pin_enable_biometry_confirm_label),
                                    BiometryConfirmListener(settings, this)
                                )

                                suggestDialog.setNegativeButton(
                                    resources.getString(R.string.setup_pin_enable_biometry_cancel_label),
                                    BiometryCancelListener(this)
                                )

                                suggestDialog.show()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Delete edits only the current buffer, so in confirm mode it cannot reach back into
     * initialPin.
     */
    override fun onDeletePressed() {
        if(confirmMode == false) {
            if(initialPin.length > 0) {
                setInitialPin(initialPin.dropLast(1))

                findViewById<YCPINIndicators>(R.id.pinIndicators).removeLast()
            }
        } else {
            if(confirmPin.length > 0) {
                setConfirmPin(confirmPin.dropLast(1))

                findViewById<YCPINIndicators>(R.id.pinIndicators).removeLast()
            }
        }
    }
    /**
     * Left empty because onCreate disables the biometry key on the number pad.
     */
    override fun onBiometryClick() {
    }

    /**
     * Back counts as cancellation and reports false to the listener.
     */
    override fun onBackPressed() {
        finishWithResult(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_setup_pin)

        // Disables biometry on the pad before registering the receiver, so this screen accepts
        // only digits and delete.
        findViewById<YCNumPad>(R.id.numPad).setBiometryEnabled(false)

        findViewById<YCNumPad>(R.id.numPad).setReceiver(this)

        findViewById<YCPINIndicators>(R.id.pinIndicators).resetIndicators()

        findViewById<AppCompatImageButton>(R.id.closeButton).setOnClickListener(CancelClickListener(this))
    }
}
