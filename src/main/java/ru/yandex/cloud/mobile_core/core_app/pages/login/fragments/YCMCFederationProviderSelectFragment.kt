package ru.yandex.cloud.mobile_core.core_app.pages.login.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import locator.AppProviders
import ru.yandex.cloud.mobile_core.core_app.R
import ru.yandex.cloud.mobile_core.core_app.components.YCMCButton
import ru.yandex.cloud.mobile_core.core_app.pages.login.YCMCLoginActivity

/**
 * Second step of the federation login: shows the federation the user entered on the form
 * (argument under [R.string.federation_form_arg_email]) and, on "continue", opens its sign-in
 * page ([YCMCOAuthFragment]) for it. Without a value the step is backed out.
 */
class YCMCFederationProviderSelectFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ycmc_fragment_federation_provider_select, container, false)
    }

    override fun onResume() {
        super.onResume()
        val activity = activity as YCMCLoginActivity
        activity.setFallbackEnabled(false)

        val federationId = arguments?.getString(resources.getString(R.string.federation_form_arg_email))
        if (federationId.isNullOrBlank()) {
            findNavController().popBackStack()
            return
        }

        requireView().findViewById<TextView>(R.id.ycmc_federation_provider_name).text = federationId
        requireView().findViewById<YCMCButton>(R.id.ycmc_federation_provider_cta).setOnClickListener {
            // The page signs in at the console and comes back to the console's start page with the
            // federation named: a url the sign-in page's own url (baseUrl/federations/...) does not
            // start with, so only the way back finishes the login.
            val redirectUrl = Uri.parse(AppProviders.appSettings.appVersion).buildUpon()
                .appendQueryParameter(resources.getString(R.string.ycmc_key_federation_id), federationId).build().toString()
            val args = bundleOf(
                resources.getString(R.string.ycmc_key_federation_id) to federationId,
                resources.getString(R.string.ycmc_key_federation_redir) to redirectUrl,
            )
            findNavController().navigate(R.id.action_ycmcFederationProviderSelectFragment_to_ycmcOAuthFragment, args)
        }
        requireView().findViewById<ImageView>(R.id.ycmc_login_back_toolbar_btn).setOnClickListener {
            findNavController().popBackStack()
        }
    }
}
