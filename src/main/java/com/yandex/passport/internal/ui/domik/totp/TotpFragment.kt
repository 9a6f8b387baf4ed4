package com.yandex.passport.internal.ui.domik.totp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.ui.actions.ClickAction
import com.yandex.passport.R
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import java.util.concurrent.Callable

/**
 * Asks for the one-time code of an account with two-factor protection, after the password was
 * accepted (the backend answered "TOTP required"). "Next" ([ClickAction] kind 4) calls [submit].
 */
class TotpFragment : BaseDomikFragment<TotpViewModel, AuthTrack>() {

    private lateinit var totpInput: EditText

    override fun createViewModel(component: PassportProcessGlobalComponent): BaseViewModel =
        domikComponent().newTotpViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.passport_fragment_domik_totp, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        totpInput = view.findViewById(R.id.edit_totp)
        nextButton.setOnClickListener(ClickAction(4, this))
        showKeyboard(totpInput, errorView)
    }

    /** Sends the typed code (spaces the user put between the digit groups removed). */
    fun submit() {
        statefulReporter.reportNext()
        hideError()
        val code = totpInput.text.toString().replace(" ", "")
        (viewModel as TotpViewModel).authorizeByTotp(currentTrack as AuthTrack, code)
    }

    override fun getScreenId(): Int = DomikStatefulReporter.Screen.NEOPHONISH_TOTP_AUTH

    override fun handlesError(errorCode: String): Boolean = false

    companion object {
        /** The tag the password and captcha screens open this screen under. */
        const val TAG = "com.yandex.passport.internal.ui.domik.totp.b"

        @JvmStatic
        fun newInstance(track: AuthTrack): TotpFragment =
            BaseDomikFragment.newInstance(track, Callable { TotpFragment() }) as TotpFragment
    }
}
