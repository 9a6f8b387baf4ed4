/*
 * Runs a two-stage PIN setup: the user types four digits, then types them again to confirm, while
 * dot indicators and a hint text track progress. Number pad input arrives through the
 * PinInputListener callbacks, which build firstPin or confirmPin depending on isConfirming, and
 * setConfirmMode switches stages once four digits are in. A matching confirmation is stored in
 * securityProvider's preferences, and then the activity either finishes at once or asks through a
 * dialog. Mismatches shake and vibrate, and the third one opens a help dialog. The outcome reaches
 * the static resultCallback through finishWithResult, so a caller has to set that callback before
 * starting the activity to receive the result.
 */
package ru.yandex.cloud.mobile_core.core_app.pages.set_pin

import app.ui.actions.ClickAction
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import app.passport.DeviceProvider
import app.ui.tasks.ModalDialog
import app.ui.util.ClickListener
import pinsetup.SetPinNegativeListener
import pinsetup.SetPinPositiveListener
import locator.AppProviders
import ru.yandex.cloud.mobile_core.core_app.R
import ru.yandex.cloud.mobile_core.core_app.components.YCMCNumPad
import ru.yandex.cloud.mobile_core.core_app.components.YCMCPINIndicators
import ru.yandex.cloud.mobile_core.core_app.interfaces.ActivityAction
import ru.yandex.cloud.mobile_core.core_app.interfaces.PinInputListener
import app.main.ui.DialogRunnable
import app.passport.SecurityProvider
import android.view.WindowManager

class YCMCSetPinActivity : androidx.appcompat.app.AppCompatActivity(),
    PinInputListener {    companion object {
        /**
         * Shared by all instances and set from outside; finishWithResult reads it when finishing,
         * and a null value means the result is dropped.
         */
        @JvmStatic
        var resultCallback: ActivityAction? = null
    }

    /**
     * Views found by id, so repeated lookups in the input callbacks skip findViewById; ids that
     * are not found are not stored.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()
    val securityProvider: SecurityProvider
    private val deviceProvider: DeviceProvider
    private val maxAttempts = 3
    /**
     * Counts confirmation mismatches for this activity instance only; it is not saved with the
     * PIN, so a new instance starts again at zero and reaches maxAttempts on its third mismatch.
     */
    private var failedAttempts = 0
    /**
     * False while the first PIN is typed and true once four digits are in; it decides which of the
     * two strings the pad edits.
     */
    private var isConfirming = false
    private var firstPin = ""
    private var confirmPin = ""

    /**
     * Providers are taken from the locator at construction, before onCreate runs.
     */
    init {
        securityProvider = AppProviders.securityProvider
        deviceProvider = AppProviders.deviceProvider
    }

    /**
     * Required by PinInputListener; abort events from the pad are ignored here.
     */
    override fun onAbort() {}

    override

    /**
     * Back counts as cancelling setup, so the callback gets false before the activity closes.
     */
    fun onBackPressed() {
        finishWithResult(false)
    }

    override

    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the lookups below; without the layout, findViewById returns null and
        // the non-null casts would throw.
        setContentView(R.layout.ycmc_activity_set_pin)
        (findCachedView(R.id.np) as YCMCNumPad).setBiometryEnabled(false)
        (findCachedView(R.id.np) as YCMCNumPad).receiver = this
        (findCachedView(R.id.pin_dots) as YCMCPINIndicators).reset()
        (findCachedView(R.id.toolbar_close) as AppCompatImageButton).setOnClickListener(ClickAction(1, this))
    }

    override

    /**
     * Removes the last digit of whichever PIN is being typed, along with one dot. An empty string
     * leaves everything unchanged, and deleting never returns from confirm mode to edit the first
     * PIN.
     */
    fun onDeletePressed() {
        if (!isConfirming) {
            if (firstPin.length > 0) {
                // When this empties the string, setFirstInput resets the dots first and
                // removeLastDot then runs on the reset indicators.
                setFirstInput(firstPin.dropLast(1))
                (findCachedView(R.id.pin_dots) as YCMCPINIndicators).removeLastDot()
                return
            }
        } else if (confirmPin.length > 0) {
            setConfirmInput(confirmPin.dropLast(1))
            (findCachedView(R.id.pin_dots) as YCMCPINIndicators).removeLastDot()
        }
    }

    override

    /**
     * Appends the digit as text, so "12" plus 3 gives "123"; once a stage holds four digits,
     * further digits in that stage are ignored.
     */
    fun onDigitEntered(digit: Int) {
        if (!isConfirming) {
            if (firstPin.length < 4) {
                setFirstInput(firstPin + digit)
                (findCachedView(R.id.pin_dots) as YCMCPINIndicators).addDot()
                // The fourth digit ends the first stage, and setConfirmMode clears the dots and
                // shows the confirm hint for the second entry.
                if (firstPin.length >= 4) {
                    setConfirmMode(true)
                }
            }
        } else if (confirmPin.length < 4) {
            setConfirmInput(confirmPin + digit)
            (findCachedView(R.id.pin_dots) as YCMCPINIndicators).addDot()
            if (confirmPin.length >= 4) {
                // For example, 1234 followed by 1243 takes this branch, while 1234 entered twice
                // goes on to save.
                if (firstPin != confirmPin) {
                    (findCachedView(R.id.fp_text) as TextView).setText(getResources().getString(R.string.pinsetup_mismatch))
                    // Blocks further touches on the window during the mismatch feedback; the
                    // runnable posted 500 ms later is given this activity.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    (findCachedView(R.id.pin_dots) as YCMCPINIndicators).shake()
                    Handler(Looper.getMainLooper()).postDelayed(DialogRunnable(1, this), 500L)
                    // Incremented after the feedback is scheduled, so the third mismatch still
                    // shakes and vibrates before the help dialog opens.
                    failedAttempts++
                    val systemService = (deviceProvider.context as Context).getSystemService("vibrator") as Vibrator?
                    systemService?.vibrate(VibrationEffect.createOneShot(350L, VibrationEffect.DEFAULT_AMPLITUDE))
                    if (failedAttempts >= maxAttempts) {
                        showPinHelpDialog()
                        return
                    }
                    return
                }
                val str = confirmPin
                if (str.isBlank()) {
                    showPinHelpDialog()
                    return
                }
                // Saves the PIN, turns on PIN checking and clears any stored failed-attempt count
                // in a single edit, committed by apply.
                val edit = securityProvider.preferences.edit()
                edit.putString("YC_APP_PIN", str)
                edit.putBoolean("YC_APP_PIN_CHECK_ENABLED", true)
                edit.remove("YC_APP_PIN_FAILED_ATTEMPTS")
                edit.apply()
                // When getBiometryType() returns 1, setup ends successfully without asking
                // anything further.
                if (securityProvider.getBiometryType() == 1) {
                    finishWithResult(true)
                    return
                }
                // Otherwise the title depends on whether the type is 3. The dialog cannot be
                // dismissed without pressing a button, and both buttons go to listeners that are
                // given this activity.
                val string = if (securityProvider.getBiometryType() == 3) getResources().getString(R.string.pinsetup_enrolled_title_androidx) else getResources().getString(R.string.pinsetup_enrolled_title)
                val builder = AlertDialog.Builder(this).setTitle(string).setMessage(getResources().getString(R.string.pinsetup_enrolled_message)).setCancelable(false)
                builder.setPositiveButton(getResources().getString(R.string.dialog_positive),
                    SetPinPositiveListener(this)
                )
                builder.setNegativeButton(getResources().getString(R.string.dialog_negative),
                    SetPinNegativeListener(this)
                )
                builder.show()
            }
        }
    }


    /**
     * Looks up a view by id, caching it once found.
     */
    fun findCachedView(i: Int): View? {
        val map = viewCache
        var view = map[i]
        if (view == null) {
            view = findViewById(i)
            // Only views that are found are cached, so an id missing from the layout is looked up
            // again on every call.
            if (view != null) {
                map[i] = view
            }
        }
        return view
    }

    /**
     * Passes the result to [resultCallback] and finishes the activity.
     *
     * @param z the result handed to the callback
     *
     * @see ActivityAction
     */

    fun finishWithResult(z: Boolean) {
        resultCallback?.onPinSetupFinished(z)
        finish()
    }

    /**
     * Switches between entering and confirming the PIN; on a change the indicators
     * are reset and the hint text is updated.
     * @param z if the ui should show confirm state
     */

    fun setConfirmMode(z: Boolean) {
        // Only a real change resets the dots and swaps the hint, so repeated calls with the same
        // value leave the display unchanged.
        if (isConfirming != z) {
            (findCachedView(R.id.pin_dots) as YCMCPINIndicators).reset()
            (findCachedView(R.id.fp_text) as TextView)
                .setText(if (z) getResources().getString(R.string.pinsetup_confirm_title) else getResources().getString(R.string.pinsetup_enter_title))
        }
        isConfirming = z
    }

    /**
     * Updates the state with the string passed.
     */

    fun setConfirmInput(str: String) {
        confirmPin = str
        // Clearing the string also clears every dot, which keeps the indicators matched to the
        // empty input.
        if (str == "") {
            (findCachedView(R.id.pin_dots) as YCMCPINIndicators).reset()
        }
    }

    /**
     * Updates the state with the string passed.
     */

    fun setFirstInput(str: String) {
        firstPin = str
        // Applies the same reset rule as setConfirmInput, here for the first PIN.
        if (str == "") {
            (findCachedView(R.id.pin_dots) as YCMCPINIndicators).reset()
        }
    }

    /**
     * Shows the PIN help dialog after too many mismatches or when the PIN is blank.
     */
    fun showPinHelpDialog() {
        // The help layout has two buttons: one handler also receives the dialog, and the other is
        // the same kind of action as the toolbar close button.
        val modalDialog = ModalDialog(this)
        val inflate = layoutInflater.inflate(R.layout.ycmc_set_pin_help_text, null as ViewGroup?)
        inflate.findViewById<Button>(R.id.suggest_fingerprint_ok).setOnClickListener(ClickListener(modalDialog, 1, this))
        inflate.findViewById<Button>(R.id.button_try_again).setOnClickListener(ClickAction(1, this))
        modalDialog.setMessage(getResources().getString(R.string.pinsetup_help_text))
        modalDialog.customView = inflate
        modalDialog.show()
    }
}
