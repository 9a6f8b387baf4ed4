/*
 * Shows a four-digit PIN pad that checks the entered code against the value saved in the security
 * provider's preferences, and can offer a biometric prompt instead. The number pad sends digits,
 * deletes and biometry requests to this activity through the PinInputListener callbacks. The
 * fourth digit triggers the check, and a match or a biometric success goes through
 * finishWithResult to the static pinListener. The count of wrong tries is kept in the same
 * preferences, so it survives the activity being recreated. When the limit is reached, confirm
 * mode just reports failure, while the normal mode clears security and auth data and makes the
 * user quit.
 */
package ru.yandex.cloud.mobile_core.core_app.pages.enter_pin

import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import app.nativemethods.ConfirmationListener
import androidx.appcompat.app.AppCompatActivity
import clickhandlers.ActionClickListener
import clickhandlers.ScreenClickListener
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaYandex
import io.appmetrica.analytics.RtmClientEvent
import java.util.concurrent.Executor
import locator.AppProviders
import ru.yandex.cloud.mobile_core.core_app.R
import ru.yandex.cloud.mobile_core.core_app.components.YCMCNumPad
import ru.yandex.cloud.mobile_core.core_app.components.YCMCPINIndicators
import ru.yandex.cloud.mobile_core.core_app.interfaces.PinInputListener

/**
 * Активити ввода PIN-кода.
 *
 * Статическое свойство [pinListener] должно быть установленно в прослушиватель для получения результата ввода PIN-кода.
 */
open class YCMCEnterPINActivity : AppCompatActivity(), PinInputListener {

    /**
     * The listener is held statically, so every instance shares it and it must be assigned before
     * the activity starts; if it is null, results are dropped and the activity still finishes.
     */
    companion object {
        /**
         * Слушатель результата операции ввода/подтверждения ПИН-кода.
         */
        var pinListener: ConfirmationListener? = null
    }

    /**
     * Провайдер безопасности.
     */
    private val securityProvider = AppProviders.securityProvider
    /**
     * Провайдер аутентификации.
     */
    internal val authProvider = AppProviders.authProvider
    /**
     * Провайдер устройства.
     */
    private val deviceProvider = AppProviders.deviceProvider

    /**
     * Максимально допустимое число неудачных попыток ввода ПИН-кода.
     */
    private val maxAttempts = 5

    /**
     * Количество неудачных попыток ввода ПИН-кода подряд. Хранится в настройках, чтобы поворот экрана
     * или повторное открытие не сбрасывали его; обнуляется при успешном вводе и при достижении лимита.
     */
    private var failedAttempts: Int
        get() = securityProvider.preferences.getInt("YC_APP_PIN_FAILED_ATTEMPTS", 0)
        set(value) = securityProvider.preferences.edit().putInt("YC_APP_PIN_FAILED_ATTEMPTS", value).apply()

    /**
     * Параметры промпта для аутентификации по биометрии.
     */
    private lateinit var promptInfo: BiometricPrompt.PromptInfo

    /**
     * Промпт для аутентификации по биометрии.
     */
    private lateinit var biometricPrompt: BiometricPrompt

    /**
     * Исполнитель для биометрического аутентификатора.
     */
    private lateinit var executor: Executor

    /**
     * Открыт ли экран в режиме подтверждения операции.
     */
    private var isConfirmMode = false

    /**
     * ПИН-код, введенный на данный момент в данном активити.
     */
    private var enteredPin: String = ""
        set(value) {
            field = value
            // Only clearing the PIN resets the indicators; onDeletePressed removes single dots
            // itself, so shortening the string here leaves the dots unchanged.
            if (field == "") findViewById<YCMCPINIndicators>(R.id.pin_indicators).reset()
        }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pin_modal)

        /*
          Инициализция всех полей и кнопок
         */
        findViewById<YCMCNumPad>(R.id.num_pad).setBiometryEnabled(securityProvider.isBiometryAvailable())
        // Makes this activity the pad's receiver, so onDigitEntered, onDeletePressed and
        // startBiometricAuth are driven by the pad.
        findViewById<YCMCNumPad>(R.id.num_pad).receiver = this
        findViewById<YCMCPINIndicators>(R.id.pin_indicators).reset()
        // Confirm mode defaults to false, so a plain launch shows the cancel and forgot-PIN
        // buttons and treats back as a no-op.
        this.isConfirmMode = intent.getBooleanExtra("IS_CONFIRM_OPERATION_MODE", false)
        if (isConfirmMode) {
            findViewById<AppCompatImageButton>(R.id.close_button).visibility = View.VISIBLE
            findViewById<Button>(R.id.cancel_button).visibility = View.GONE
            findViewById<AppCompatImageButton>(R.id.close_button).setOnClickListener(ActionClickListener(0, this))
        } else {
            findViewById<AppCompatImageButton>(R.id.close_button).visibility = View.GONE
            findViewById<Button>(R.id.cancel_button).visibility = View.VISIBLE
            findViewById<Button>(R.id.cancel_button).setOnClickListener(ActionClickListener(0, this))
        }
        // "Forgot PIN": a warning, then the session and the PIN are reset.
        findViewById<Button>(R.id.forgot_pin_button).setOnClickListener(ScreenClickListener(0, this))
        findViewById<Button>(R.id.forgot_pin_button).visibility = if (isConfirmMode) View.GONE else View.VISIBLE
        // The extra defaults to true; passing false turns biometry off even when the provider
        // reports it available.
        if (!intent.getBooleanExtra("IS_BIOMETRY_ALLOWED", true)) {
            findViewById<YCMCNumPad>(R.id.num_pad).setBiometryEnabled(false)
        }
        // A missing or empty custom title keeps the layout's default title.
        if (!intent.getStringExtra("CUSTOM_TITLE").isNullOrEmpty()) {
            findViewById<TextView>(R.id.pin_title).text = intent.getStringExtra("CUSTOM_TITLE")
        }

        /*
           Инициализация биометрии
         */
        executor = ContextCompat.getMainExecutor(this)
        val callback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                when (errorCode) {
                    // These two codes leave biometry enabled; any other error turns it off on the
                    // pad, so onResume stops reopening the prompt.
                    10, 13 -> {
                        // Отменено пользователем
                    }

                    else -> {
                        // Отключение биометрии при нерабочем сенсоре
                        findViewById<YCMCNumPad>(R.id.num_pad).setBiometryEnabled(false)
                        Toast.makeText(applicationContext, getString(R.string.BIOMETRY_FAILED), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            // A finger or iris that is not recognised only shows a toast and does not count toward
            // failedAttempts.
            override fun onAuthenticationFailed() {
                Toast.makeText(applicationContext, getString(R.string.BIOMETRY_NOT_RECOGNIZED), Toast.LENGTH_SHORT).show()
            }

            // Success goes through finishWithResult, which also resets the stored count of wrong
            // tries.
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                // Authorized
                finishWithResult(true)
            }
        }
        // The prompt and its info are built here because onResume, which follows onCreate, may
        // call authenticate on them at once.
        biometricPrompt = BiometricPrompt(this, executor, callback)
        val negativeButtonText = getString(R.string.DISMISS_BIOMETRY_AUTH)
        val title: String
        val description: String
        // A biometry type of 3 selects the iris texts; every other value uses the fingerprint
        // texts.
        if (securityProvider.getBiometryType() == 3) {
            title = getString(R.string.BIOMETRY_IRIS_TITLE)
            description = getString(R.string.BIOMETRY_IRIS_DESCRIPTION)
        } else {
            title = getString(R.string.BIOMETRY_FINGERPRINT_TITLE)
            description = getString(R.string.BIOMETRY_FINGERPRINT_DESCREIPTION)
        }
        // Проверка параметров промпта перед его созданием
        if (TextUtils.isEmpty(title)) {
            throw IllegalArgumentException("Title must be set and non-empty.")
        }
        val credentialAllowed = (BiometricManager.Authenticators.BIOMETRIC_STRONG and BiometricManager.Authenticators.DEVICE_CREDENTIAL) != 0
        if (TextUtils.isEmpty(negativeButtonText) && !credentialAllowed) {
            throw IllegalArgumentException("Negative text must be set and non-empty.")
        }
        if (!TextUtils.isEmpty(negativeButtonText) && credentialAllowed) {
            throw IllegalArgumentException("Negative text must not be set if device credential authentication is allowed.")
        }
        // The prompt is built with a negative button and no authenticator list, so the dismiss
        // text becomes the prompt's cancel button.
        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setDescription(description)
            .setNegativeButtonText(negativeButtonText)
            .build()
    }

    override fun onBackPressed() {
        // super is never called, so back closes the screen only in confirm mode, reporting false;
        // in the normal mode it does nothing.
        if (isConfirmMode) finishWithResult(false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen reopens the prompt until an error
        // disables biometry.
        if (findViewById<YCMCNumPad>(R.id.num_pad).biometryEnabled) {
            startBiometricAuth()
        }
    }

    override fun onDigitEntered(digit: Int) {

        // The PIN is fixed at four digits; more digits are ignored until the PIN is cleared or
        // shortened.
        if (enteredPin.length >= 4) return
        // The Int is added as its decimal text: "12" plus 3 gives "123".
        enteredPin += digit
        findViewById<YCMCPINIndicators>(R.id.pin_indicators).addDot()

        /*
          Если ввод пин кода завершен, надо сразу проверить его корректность для UI/UX
         */
        if (enteredPin.length < 4) return
        if (isPINValid(enteredPin)) {
            finishWithResult(true)
        } else {
            findViewById<TextView>(R.id.pin_title).text = resources.getString(R.string.PIN_INCORRECT)
            val vibrator = (deviceProvider.context as Context).getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            findViewById<YCMCPINIndicators>(R.id.pin_indicators).shake()
            // The setter writes to preferences at once, so the count persists across rotation and
            // relaunch.
            failedAttempts += 1
            if (vibrator != null) {
                val vibe = VibrationEffect.createOneShot(350L, VibrationEffect.DEFAULT_AMPLITUDE)
                vibrator.vibrate(vibe)
            }
            Handler(Looper.getMainLooper()).postDelayed({
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                this@YCMCEnterPINActivity.enteredPin = ""
            }, 500)

            /*
              Проверка чрезмерного количества неудачных попыток ввода PIN
             */
            if (failedAttempts >= maxAttempts) {
                failedAttempts = 0
                if (isConfirmMode) {
                    finishWithResult(false)
                } else {
                    // Outside confirm mode the limit wipes the security and auth providers, sends
                    // the event to both AppMetrica APIs and shows a dialog that cannot be
                    // cancelled; its Quit button reports false to the listener and closes the
                    // screen.
                    securityProvider.clear()
                    authProvider.clear()
                    AppMetrica.reportEvent("PIN_ATTEMPTS_LIMIT_EXCEEDED", null as String?)
                    AppMetricaYandex.reportRtmEvent(
                        RtmClientEvent
                            .newBuilder("PIN_ATTEMPTS_LIMIT_EXCEEDED", null)
                            .build()
                    )
                    AlertDialog.Builder(this).setTitle(getString(R.string.PIN_ATTEMPT_LIMIT_EXCEEDED))
                        .setMessage(getString(R.string.PIN_ATTEMPT_LIMIT_EXCEEDED_DESCRIPTION))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.QUIT)) { _, _ ->
                            pinListener?.confirm(false)
                            finish()
                        }.show()
                }
            }
        }
    }

    override fun onDeletePressed() {
        // Delete on an empty PIN does nothing, so the dots and the string stay in step.
        if (enteredPin.length > 0) {
            enteredPin = enteredPin.dropLast(1)
            findViewById<YCMCPINIndicators>(R.id.pin_indicators).removeLastDot()
        }
    }

    /**
     * Вызов метода для авторизации через биометрию.
     */
    override fun startBiometricAuth() {
        // Uses the promptInfo and the prompt set up in onCreate; the callback defined there
        // handles the outcome.
        biometricPrompt.authenticate(promptInfo)
    }

    /**
     * Проверка PIN-кода на корректность. Сверяется значение, сохраненное в хранилище, и значение,
     * введенное пользователем в текущей сессии.
     *
     * @param pinString - вводимый пин-код для проверки
     * @return `true` - корректный ввод, `false` - некорректный ввод
     */
    private fun isPINValid(pinString: String): Boolean {
        // A missing or blank stored PIN never matches, so every entry fails and counts as a wrong
        // try.
        val savedPinString = securityProvider.preferences.getString("YC_APP_PIN", null)
        if (savedPinString != null && !savedPinString.isBlank() && savedPinString == pinString) {
            return true
        } else {
            return false
        }
    }

    /**
     * Завершает выполнение активити, вызывая [pinListener] с переданным результатом.
     *
     * @param result результат ввода ПИН-кода
     */
    fun finishWithResult(result: Boolean) {
        // Only success resets the count; a false result, such as back in confirm mode, leaves
        // earlier misses stored.
        if (result) failedAttempts = 0
        pinListener?.confirm(result)
        finish()
    }

}
