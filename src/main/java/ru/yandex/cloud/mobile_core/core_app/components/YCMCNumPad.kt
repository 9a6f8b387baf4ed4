/*
 * Builds the PIN keypad by inflating its layout into itself, then wires all ten digit buttons to
 * one shared click listener and the biometry and backspace buttons to their own listeners, each
 * given this pad. The security provider is read from the app-wide locator when the pad is created,
 * and it decides the biometry icon once in init. biometryEnabled changes only through
 * setBiometryEnabled, which also sets the button's visibility, so the flag and the button stay in
 * step.
 */
package ru.yandex.cloud.mobile_core.core_app.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import ru.yandex.cloud.mobile_core.core_app.interfaces.PinInputListener
import app.ui.tasks.DomikClickListener
import app.ui.tasks.MiscClickListener
import app.ui.tasks.PasswordClickListener
import locator.AppProviders
import app.passport.SecurityProvider
import ru.yandex.cloud.mobile_core.core_app.R

/**
 * Почти универсальный компонент цифровой клавиатуры.
 * Использует настроенную дизайн-систему YC.
 * Использует [PinInputListener] для получения информации о вводимых цифрах.
 * Видимость кнопки биометрии настраивается через [setBiometryEnabled].
 *
 * @param context См. [LinearLayout.getContext].
 * @param attrs См. [LinearLayout.LinearLayout].
 */
class YCMCNumPad(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Captured once per pad, so a later reassignment of AppProviders.securityProvider does not
     * reach a pad that already exists.
     */
    private val securityProvider: SecurityProvider = AppProviders.securityProvider

    /** Получатель ввода с клавиатуры. */
    var receiver: PinInputListener? = null

    /**
     * Starts false, but the button keeps the visibility from the layout until setBiometryEnabled
     * is first called.
     */
    var biometryEnabled: Boolean = false
        private set
    private val biometryButton: AppCompatImageButton
    private val backspaceButton: AppCompatImageButton

    init {
        // The ids run 1 to 9 and then 0, and all ten buttons share one listener instance, so any
        // per-digit handling depends on the clicked view passed to it.
        val buttonIds = intArrayOf(
            R.id.ycmc_num_pad_btn_num_1,
            R.id.ycmc_num_pad_btn_num_2,
            R.id.ycmc_num_pad_btn_num_3,
            R.id.ycmc_num_pad_btn_num_4,
            R.id.ycmc_num_pad_btn_num_5,
            R.id.ycmc_num_pad_btn_num_6,
            R.id.ycmc_num_pad_btn_num_7,
            R.id.ycmc_num_pad_btn_num_8,
            R.id.ycmc_num_pad_btn_num_9,
            R.id.ycmc_num_pad_btn_num_0
        )
        // Inflating with the pad as root attaches the layout's views to it, which is why the
        // findViewById calls below find them.
        context.run {
            (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.widget_ycmc_keyboard, this@YCMCNumPad)

            biometryButton = findViewById(R.id.biometry_button)
            backspaceButton = findViewById(R.id.backspace_button)
            val domikClickListener = DomikClickListener(0, this@YCMCNumPad)
            buttonIds.forEach { findViewById<AppCompatButton>(it).setOnClickListener(domikClickListener) }
            biometryButton.setOnClickListener(MiscClickListener(0, this@YCMCNumPad))
            backspaceButton.setOnClickListener(PasswordClickListener(0, this@YCMCNumPad))
        }
        // Для типа защиты 3 кнопка биометрии показывает иконку отпечатка пальца.
        if (securityProvider.getBiometryType() == 3) {
            biometryButton.setImageResource(R.drawable.ycmc_ic_fingerprint)
        }
    }

    /** Установка видимости кнопки биометрии. */
    fun setBiometryEnabled(value: Boolean) {
        this.biometryEnabled = value
        // INVISIBLE rather than GONE keeps the button's space, so the rest of the keypad does not
        // shift.
        biometryButton.visibility = if (value) VISIBLE else INVISIBLE
    }
}
