/*
 * Runs the federation ID step of login. onCreateView inflates the form. onActivityCreated then
 * expands the host LoginActivity's toolbar, fills the ID field from auth storage and wires the
 * continue and tooltip buttons to their listeners. The fragment must be hosted by LoginActivity,
 * because the activity is cast to it directly.
 */
package ru.yandex.cloud.pages.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import mobile.cloud.app.ui.login.ContinueLoginClickListener
import mobile.cloud.app.ui.login.TooltipClickListener
import ru.yandex.cloud.CloudApplication
import ru.yandex.cloud.R
import ru.yandex.cloud.components.YCButton

class FederationAuthFormFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_federation_auth_form, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast throws ClassCastException if any other activity hosts this fragment.
        val loginActivity = activity as LoginActivity
        loginActivity.setToolbarCollapsed(false)

        val cloudApp = CloudApplication.instance().authStorage()

        // requireView succeeds here because onCreateView has already returned the inflated layout.
        val federationIdEditText: AppCompatEditText = requireView().findViewById(R.id.federationIdEditText)
        // When no ID is stored, the lookup returns null and the elvis falls back to an empty
        // string, so the field starts blank.
        federationIdEditText.setText(
            cloudApp.preferences.getString(cloudApp.federationIdKey, null) ?: ""
        )

        val continueLoginButton: YCButton = requireView().findViewById(R.id.continueLoginBtn)
        continueLoginButton.setOnClickListener(ContinueLoginClickListener(this))

        val tooltipButton: ImageView = requireView().findViewById(R.id.tooltip)
        tooltipButton.setOnClickListener(TooltipClickListener(loginActivity))
    }
}
