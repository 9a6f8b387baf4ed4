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
import androidx.biometric.BiometricFragment
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricViewModel
import androidx.biometric.b_2
import androidx.biometric.r_2
import androidx.fragment.app.BackStackRecord
import androidx.lifecycle.ViewModelProvider
import base.BaseActivity
import compat.ContextHelper
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaYandex
import io.appmetrica.analytics.RtmClientEvent
import java.util.concurrent.Executor
import listeners.ErrorListener
import listeners.PinInputListener
import providers.AppProviders
import ru.yandex.cloud.mobile_core.core_app.R
import ru.yandex.cloud.mobile_core.core_app.components.YCMCNumPad
import ru.yandex.cloud.mobile_core.core_app.components.YCMCPINIndicators
import utils.StringChecks
import utils.StringTransforms

/**
 * Активити ввода PIN-кода.
 *
 * Статическое свойство [pinListener] должно быть установленно в прослушиватель для получения результата ввода PIN-кода.
 */
open class YCMCEnterPINActivity : BaseActivity(), PinInputListener {

    companion object {
        /**
         * Слушатель результата операции ввода/подтверждения ПИН-кода.
         */
        var pinListener: ErrorListener? = null
    }

    /**
     * Провайдер безопасности.
     */
    private val securityProvider = AppProviders.securityProvider
    /**
     * Провайдер аутентификации.
     */
    private val authProvider = AppProviders.authProvider
    /**
     * Провайдер устройства.
     */
    private val deviceProvider = AppProviders.deviceProvider

    /**
     * Максимально допустимое число неудачных попыток ввода ПИН-кода.
     */
    private val maxAttempts = 5

    /**
     * Количество неудачных попыток ввода ПИН-кода.
     */
    private var failedAttempts = 0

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
            if (field == "") findViewById<YCMCPINIndicators>(R.id.pin_indicators).reset()
        }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pin_modal)

        /*
          Инициализция всех полей и кнопок
         */
        findViewById<YCMCNumPad>(R.id.num_pad).setBiometryEnabled(securityProvider.isBiometryAvailable())
        findViewById<YCMCNumPad>(R.id.num_pad).setReceiver(this)
        findViewById<YCMCPINIndicators>(R.id.pin_indicators).reset()
        this.isConfirmMode = intent.getBooleanExtra("IS_CONFIRM_OPERATION_MODE", false)
        if (isConfirmMode) {
            findViewById<AppCompatImageButton>(R.id.close_button).visibility = View.VISIBLE
            findViewById<Button>(R.id.cancel_button).visibility = View.GONE
            findViewById<AppCompatImageButton>(R.id.close_button).setOnClickListener { finishWithResult(false) }
        } else {
            findViewById<AppCompatImageButton>(R.id.close_button).visibility = View.GONE
            findViewById<Button>(R.id.cancel_button).visibility = View.VISIBLE
            findViewById<Button>(R.id.cancel_button).setOnClickListener { finishWithResult(false) }
        }
        if (!intent.getBooleanExtra("IS_BIOMETRY_ALLOWED", true)) {
            findViewById<YCMCNumPad>(R.id.num_pad).setBiometryEnabled(false)
        }
        if (!intent.getStringExtra("CUSTOM_TITLE").isNullOrEmpty()) {
            findViewById<TextView>(R.id.pin_title).text = intent.getStringExtra("CUSTOM_TITLE")
        }

        /*
           Инициализация биометрии
         */
        executor = ContextHelper.MainExecutorHelper.getMainExecutor(this)
        val callback = object : BiometricPrompt.AuthenticationCallback() {
            override fun a(errorCode: Int, errString: CharSequence) {
                when (errorCode) {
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

            override fun b() {
                Toast.makeText(applicationContext, getString(R.string.BIOMETRY_NOT_RECOGNIZED), Toast.LENGTH_SHORT).show()
            }

            override fun c(result: BiometricPrompt.AuthenticationResult) {
                // Authorized
                finishWithResult(true)
            }
        }
        val prompt = BiometricPrompt()
        val fragmentManager = supportFragmentManager
        val viewModel = ViewModelProvider(this).a(BiometricViewModel::class.java)
        prompt.a = fragmentManager
        viewModel.d = executor
        viewModel.e = callback
        biometricPrompt = prompt
        val negativeButtonText = getString(R.string.DISMISS_BIOMETRY_AUTH)
        val title: String
        val description: String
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
        val credentialAllowed = b_2.a(15)
        if (TextUtils.isEmpty(negativeButtonText) && !credentialAllowed) {
            throw IllegalArgumentException("Negative text must be set and non-empty.")
        }
        if (!TextUtils.isEmpty(negativeButtonText) && credentialAllowed) {
            throw IllegalArgumentException("Negative text must not be set if device credential authentication is allowed.")
        }
        promptInfo = BiometricPrompt.PromptInfo(title, description, negativeButtonText)
    }

    override fun onBackPressed() {
        if (isConfirmMode) finishWithResult(false)
    }

    override fun onResume() {
        super.onResume()
        if (findViewById<YCMCNumPad>(R.id.num_pad).biometryEnabled) {
            startBiometricAuth()
        }
    }

    override fun onDigitEntered(digit: Int) {

        if (enteredPin.length >= 4) return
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
                if (isConfirmMode) {
                    finishWithResult(false)
                } else {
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
                            pinListener?.onResult(false)
                            finish()
                        }.show()
                }
            }
        }
    }

    override fun onBackspace() {
        if (enteredPin.length > 0) {
            enteredPin = StringTransforms.dropLastChar(enteredPin)
            findViewById<YCMCPINIndicators>(R.id.pin_indicators).removeLastDot()
        }
    }

    /**
     * Вызов метода для авторизации через биометрию.
     */
    override fun startBiometricAuth() {
        val prompt = biometricPrompt
        val info = promptInfo
        val fragmentManager = prompt.a
        if (fragmentManager == null) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Client fragment manager was null.")
        } else if (fragmentManager.M()) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Called after onSaveInstanceState().")
        } else {
            // Фрагмент биометрии добавляется, если его еще нет
            var fragment = fragmentManager.C("androidx.biometric.BiometricFragment") as BiometricFragment?
            if (fragment == null) {
                fragment = BiometricFragment()
                val transaction = BackStackRecord(fragmentManager)
                transaction.e(0, fragment, "androidx.biometric.BiometricFragment", 1)
                transaction.h(true)
                fragmentManager.x(true)
                fragmentManager.D()
            }
            if (fragment.o() == null) {
                Log.e("BiometricFragment", "Not launching prompt. Client activity was null.")
            } else {
                val viewModel = fragment.i0
                viewModel.f = info
                val allowedAuthenticators = info.d
                val authenticators = if (allowedAuthenticators == 0) 255 else allowedAuthenticators
                if (Build.VERSION.SDK_INT < 30 && authenticators == 15) {
                    viewModel.g = r_2.a()
                } else {
                    viewModel.g = null
                }
                viewModel.k = null
                if (viewModel.o) {
                    fragment.h0.postDelayed(BiometricFragment.e_2(fragment), 600L)
                } else {
                    fragment.m0()
                }
            }
        }
    }

    /**
     * Проверка PIN-кода на корректность. Сверяется значение, сохраненное в хранилище, и значение,
     * введенное пользователем в текущей сессии.
     *
     * @param pinString - вводимый пин-код для проверки
     * @return `true` - корректный ввод, `false` - некорректный ввод
     */
    private fun isPINValid(pinString: String): Boolean {
        val savedPinString = securityProvider.preferences.getString("YC_APP_PIN", null)
        if (savedPinString != null && !StringChecks.isBlank(savedPinString) && savedPinString == pinString) {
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
        pinListener?.onResult(result)
        finish()
    }

}
