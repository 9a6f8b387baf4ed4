package com.yandex.passport.internal.ui.domik.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.yandex.passport.R
import com.yandex.passport.internal.network.response.ApiResponse
import com.yandex.passport.internal.ui.domik.DomikTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.ui.util.EventLiveData
import com.yandex.passport.internal.ui.util.ResendButtonController
import com.yandex.passport.internal.widget.ConfirmationCodeInput

/**
 * The step where the user types the code sent by SMS to the flow's phone. A complete code is
 * submitted at once ([submitConfirmation]); the user may ask for a new code (the resend button).
 * The view model is a [CommonStepViewModel].
 */
abstract class DomikCommonStepFragment : BaseDomikFragment<BaseDomikViewModel, DomikTrack>() {

    /** What the SMS step asks of its view model. */
    interface CommonStepViewModel {
        /** Checks [code] for the phone of [track]. */
        fun confirmCode(track: DomikTrack, code: String)

        /** Sends a new code to the phone of [track]. */
        fun retry(track: DomikTrack)
    }

    /**
     * The same requests under the names some SMS steps' view models give them: [verifySms] checks the
     * code, [resendSms] sends a new one and posts the backend's answer to [smsResult].
     */
    interface SmsContract<T : DomikTrack> : CommonStepViewModel {
        val smsResult: EventLiveData<ApiResponse>

        fun resendSms(track: T?)

        fun verifySms(track: T?, code: String)

        @Suppress("UNCHECKED_CAST")
        override fun confirmCode(track: DomikTrack, code: String) = verifySms(track as T, code)

        @Suppress("UNCHECKED_CAST")
        override fun retry(track: DomikTrack) = resendSms(track as T)
    }

    lateinit var codeInput: ConfirmationCodeInput

    private var resendButtonController: ResendButtonController? = null

    /** The backend's answer that sent the code (argument [KEY_PHONE_CONFIRMATION_RESULT]). */
    val phoneConfirmationResult: ApiResponse?
        get() = arguments?.getParcelable(KEY_PHONE_CONFIRMATION_RESULT)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.passport_fragment_domik_common_sms, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        codeInput = view.findViewById(R.id.input_code)
        codeInput.addCodeListener(ConfirmationCodeListener(this))
        messageView?.text = getString(R.string.passport_sms_text, currentTrack.phoneNumber.orEmpty())
        nextButton.setOnClickListener { ShowErrorAction(this).invoke() }
        resendButtonController = ResendButtonController(view.findViewById<Button>(R.id.button_resend_sms), SmsRetryAction(this))
        if (savedInstanceState == null) {
            showKeyboard(codeInput, messageView)
        }
    }

    /** Submits the code typed so far. */
    fun submitConfirmation() {
        (viewModel as CommonStepViewModel).confirmCode(currentTrack, codeInput.code)
    }

    override fun hidePasswordError() {
        hideError()
    }

    override fun handlesError(errorCode: String): Boolean = false

    companion object {
        const val KEY_PHONE_CONFIRMATION_RESULT = "phone_confirmation_result"

        /** [fragment] with [track] and the answer that sent the code ([result]) in its arguments. */
        @JvmStatic
        fun <F : DomikCommonStepFragment> newInstance(fragment: F, track: DomikTrack, result: ApiResponse): F {
            val arguments = fragment.arguments ?: Bundle()
            arguments.putAll(track.toBundle())
            arguments.putParcelable(KEY_PHONE_CONFIRMATION_RESULT, result)
            fragment.arguments = arguments
            return fragment
        }
    }
}
