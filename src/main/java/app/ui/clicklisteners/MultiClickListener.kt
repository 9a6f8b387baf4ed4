/*
 * Hands a click to one of six handlers chosen by an integer code. The handlers submit a federation
 * email, log out to the login screen, cancel the accept dialog, submit a chosen login, advance or
 * submit the name form, or drive the resend button. Each branch casts [target] to its own type, so
 * the code and the target must match. Code 5 and every higher code reach the resend handler.
 */
package app.ui.clicklisteners

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.yandex.passport.internal.ui.authbytrack.acceptdialog.AcceptDialogFragment
import com.yandex.passport.internal.ui.authbytrack.acceptdialog.AcceptDialogViewModel
import com.yandex.passport.internal.ui.domik.chooselogin.BaseChooseLoginFragment
import com.yandex.passport.internal.ui.domik.common.DomikCommonUsernameFragment
import com.yandex.passport.internal.ui.util.ResendButtonController
import ru.yandex.cloud.mobile_core.core_app.R
import ru.yandex.cloud.mobile_core.core_app.pages.login.YCMCLoginActivity
import ru.yandex.cloud.mobile_core.core_app.pages.login.fragments.YCMCFederationAuthFormFragment
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity

// Shared click listener; [action] selects which screen's handler runs on [target].
class MultiClickListener(
    private val action: Int,
    private val target: Any
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(action) {
            0 -> {
                (target as YCMCFederationAuthFormFragment).apply {
                    // The text is trimmed, so input made only of spaces counts as empty and the
                    // click does nothing.
                    val login = (findCachedViewById(R.id.ycmc_id_field) as AppCompatEditText).text.toString().trim()

                    if (login.isNotEmpty()) {
                        // The keyboard is hidden before navigating. The cast assumes the host is
                        // YCMCLoginActivity, and if the input service is missing, hiding is
                        // skipped.
                        val imm = (activity as YCMCLoginActivity).getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                        imm?.hideSoftInputFromWindow((findCachedViewById(R.id.ycmc_id_field) as AppCompatEditText).windowToken, 0)
                        // The trimmed login is passed to provider selection under a key read from
                        // string resources, so the receiving screen must use the same resource.
                        val bundle = bundleOf(resources.getString(R.string.federation_form_arg_email) to login)
                        findNavController().navigate(R.id.action_ycmcFederationAuthFormFragment_to_ycmcFederationProviderSelectFragment, bundle)
                    }
                }
            }
            1 -> {
                (target as YCMCMainActivity).apply {
                    // loaderDialog must be set before this click, because a null value throws
                    // NullPointerException here. The dialog is passed to logout together with a
                    // callback that opens login.
                    loaderDialog!!.let {
                        logout(it, YCMCMainActivity.OpenLoginCallback(this))
                    }
                }
            }
            2 -> {
                (target as AcceptDialogFragment).apply {
                    // The view model is scoped to the activity, so anything observing
                    // cancelClicked there sees true before the dialog dismisses itself.
                    ViewModelProvider(requireActivity())
                        .get(AcceptDialogViewModel::class.java)
                        .cancelClicked.setValue(true)
                    dismiss()
                }
            }
            3 -> {
                (target as BaseChooseLoginFragment<*, *>).apply {
                    submitStrippedLogin()
                }
            }
            4 -> {
                (target as DomikCommonUsernameFragment).apply {
                    // The first click moves focus from the first-name view to the last-name view;
                    // the names are submitted only when the first-name view is not focused.
                    if (firstNameView().isFocused) {
                        lastNameView().requestFocus()
                    } else {
                        submitNames()
                    }
                }
            }
            else -> {
                (target as ResendButtonController).apply {
                    // The waiting flag and the button update happen on every click; the resend
                    // callback runs only once the current time is past the last resend time.
                    isWaitingForResend = true
                    updateState()

                    if (System.currentTimeMillis() > lastResendTime) {
                        resendCallback.invoke()
                    }
                }
            }
        }
    }
}
