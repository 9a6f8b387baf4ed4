/*
 * Builds the account-not-found screen by inflating the layout that the design provider supplies.
 * It shows the mailing opt-out checkbox and wires the continue button to
 * AccountNotFoundClickListener with kind 0, which reads that checkbox. The message is the login
 * from the registration track, formatted and inserted into an HTML string resource. The view model
 * comes from the Domik component, and this screen claims no error codes itself.
 */
package com.yandex.passport.internal.ui.domik.accountnotfound

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.yandex.passport.R
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.DomikTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.legacy.LegacyViewUtils

/**
 * Фрагмент, показываемый когда пользователь ввел с клавиатуры логин,
 * который не соответствует аккаунту в Паспорте.
 *
 * Предлагаем пользователю пройти регистрацию
 * и при необходимости отписаться от рассылки информационной почты
 */
@Suppress("LocalVariableName")
internal class AccountNotFoundFragment : BaseDomikFragment<BaseDomikViewModel, DomikTrack>() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(domikComponent().domikDesignProvider.accountNotFoundLayout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val checkBoxUnsubscribeMailing: CheckBox = view.findViewById(R.id.checkbox_unsubscribe_mailing)
        // The checkbox is forced visible here, so the listener's hidden case, status 1, only
        // arises if something hides it later.
        checkBoxUnsubscribeMailing.visibility = View.VISIBLE

        // The checkbox is passed as the listener's payload, so the mailing choice is read at click
        // time rather than now.
        continueButton.setOnClickListener(AccountNotFoundClickListener(this, checkBoxUnsubscribeMailing, 0))

        val message: TextView = view.findViewById(R.id.text_message)
        // The formatted login is substituted before the HTML is parsed, so markup in the resource
        // string is rendered around it.
        message.text = Html.fromHtml(
            getString(
                R.string.passport_account_not_found,
                LegacyViewUtils.formatLogin(regTrack.login())
            )
        )
    }

    override fun getScreenId(): Int = 6

    override fun createViewModel(process: PassportProcessGlobalComponent): BaseViewModel {
        return domikComponent().newAccountNotFoundViewModel()
    }

    /**
     * Returning false for every code means this screen takes over no error code from the base
     * fragment.
     */
    override fun isErrorHandled(errorCode: String): Boolean = false

    internal companion object {
        val TAG: String = AccountNotFoundFragment::class.java.canonicalName!!
    }
}
