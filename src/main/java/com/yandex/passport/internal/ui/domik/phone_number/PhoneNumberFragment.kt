package com.yandex.passport.internal.ui.domik.phone_number

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.lifecycle.viewModelScope
import com.yandex.passport.R
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.domik.UnsubscribeFlag
import com.yandex.passport.internal.ui.domik.common.BasePhoneNumberFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * First step of a registration: the phone number, with the mailing checkbox and a button that
 * switches to a registration by login ("portal auth", [PhoneNumberClickListener]).
 */
class PhoneNumberFragment : BasePhoneNumberFragment() {

    /** The mailing checkbox; shown only while the track has no answer yet. */
    lateinit var checkBox: CheckBox

    override fun createViewModel(component: PassportProcessGlobalComponent): BaseViewModel =
        domikComponent().newPhoneNumberViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.passport_fragment_domik_phone_number, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        checkBox = view.findViewById(R.id.checkbox_unsubscribe_mailing)
        val regTrack = currentTrack as RegTrack
        checkBox.visibility =
            if (regTrack.unsubscribeMailingStatus == UnsubscribeFlag.NOT_SHOWED) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.button_portal_auth)?.setOnClickListener(PhoneNumberClickListener(this))
    }

    override fun getScreenId(): Int = DomikStatefulReporter.Screen.PHONE

    override fun isNextButtonVisible(): Boolean = true

    override fun onNextClicked() {
        val phone = getPhoneNumberInput().text.toString()
        // A hidden checkbox keeps the answer the track already has.
        val mailing = when {
            checkBox.visibility != View.VISIBLE -> UnsubscribeFlag.NOT_SHOWED
            checkBox.isChecked -> UnsubscribeFlag.UNSUBSCRIBED
            else -> UnsubscribeFlag.SUBSCRIBED
        }
        val regTrack = currentTrack as RegTrack
        val track = regTrack.withUnsubscribeMailingStatus(regTrack.unsubscribeMailingStatus.merge(mailing))
        val viewModel = viewModel as PhoneNumberViewModel
        // Results come back through the view model's registrationState.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            StartRegistrationCoroutine(viewModel, track, phone).run()
        }
    }

    companion object {
        @JvmField
        val FRAGMENT_TAG: String = PhoneNumberFragment::class.java.canonicalName!!
    }
}
