package ru.yandex.cloud.mobile_core.core_app.pages.login.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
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
            val args = bundleOf(resources.getString(R.string.ycmc_key_federation_id) to federationId)
            findNavController().navigate(R.id.action_ycmcFederationProviderSelectFragment_to_ycmcOAuthFragment, args)
        }
        requireView().findViewById<ImageView>(R.id.ycmc_login_back_toolbar_btn).setOnClickListener {
            findNavController().popBackStack()
        }
    }
}
