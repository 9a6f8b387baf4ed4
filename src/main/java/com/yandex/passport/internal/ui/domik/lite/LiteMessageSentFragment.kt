/*
 * Screen shown after the magic link is sent. It tells the user where the link went, offers mail
 * apps and a browser link, and keeps the magic-link status check running only while it is resumed.
 * onResume cancels any subscription left on the shared accountPullingInteraction and starts a
 * fresh AuthTaskRunnable, and onPause cancels it, so at most one run started here is live at a
 * time. When resultLiveData delivers a result, LiteResultConsumer with type 0 moves the flow on to
 * LiteAccountPullingFragment.
 */
package com.yandex.passport.internal.ui.domik.lite

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.ui.clicklisteners.RouterClickListener
import com.yandex.passport.R
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.interaction.AuthTaskRunnable
import com.yandex.passport.internal.interaction.UiActionRunnable
import com.yandex.passport.internal.ui.authsdk.ResultConsumer
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.domik.LiteTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.DomikTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.ui.domik.common.LinkClickListener
import com.yandex.passport.legacy.LegacyViewUtils
import com.yandex.passport.legacy.lx.LegacyRx

class LiteMessageSentFragment : BaseDomikFragment<BaseDomikViewModel, DomikTrack>() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(component().domikDesignProvider.messageSentLayout, container, false)

    override fun onPause() {
        super.onPause()

        val interaction = (viewModel as LiteDomikViewModel).accountPullingInteraction
        val subscription = interaction.subscription
        // subscription is null when no run has been started on this interaction yet, so there is
        // nothing to cancel.
        if (subscription != null) {
            subscription.cancel()
        }
    }

    override fun onResume() {
        super.onResume()

        val interaction = (viewModel as LiteDomikViewModel).accountPullingInteraction
        val oldSubscription = interaction.subscription
        // Cancelling first means a subscription left by another screen, such as
        // LiteAccountPullingFragment, is stopped before a second check is started.
        if (oldSubscription != null) {
            oldSubscription.cancel()
        }

        val request = AuthTaskRunnable(
            currentTrack as LiteTrack, 1,
            interaction
        )
        val subscription = LegacyRx.subscribe(request)
        interaction.addCallback(subscription)
        interaction.subscription = subscription
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val track = currentTrack as LiteTrack
        // The original URL is shown when the track has one; otherwise the login is shown.
        val login = track.originalUrl ?: track.login
        // A linked account gets the registration wording, and any other track gets the sign-in
        // wording.
        val stringRes = if (track.isAccountLinked) R.string.passport_reg_lite_message_sent_text
        else R.string.passport_lite_auth_message_sent_text
        // The login is HTML-formatted before insertion because the whole resulting string is
        // parsed by Html.fromHtml.
        val str = getString(stringRes, LegacyViewUtils.formatForHtml(login))
        val message = Html.fromHtml(str)

        view.findViewById<TextView>(R.id.text_message).text = message
        // The same text is announced so screen-reader users hear where the link was sent.
        view.announceForAccessibility(message)


        val viewModel = viewModel as LiteDomikViewModel
        nextButton.setOnClickListener(RouterClickListener(3, this))

        // Each result on the shared resultLiveData triggers LiteResultConsumer type 0, which
        // reports magicLinkReceived and navigates to the pulling screen; the delivered value
        // itself is ignored.
        domikViewModel.resultLiveData.observeSafely(
            viewLifecycleOwner,
            LiteResultConsumer(0, this)
        )
        viewModel.openWithItems.observeSafely(
            viewLifecycleOwner,
            ResultConsumer(1, this)
        )

        val loader = viewModel.mailAppsLoader
        // Starts loading mail apps; their list arrives through openWithItems, observed just above.
        loader.addCallback(LegacyRx.subscribe(UiActionRunnable(0, loader)))

        val browserButton = view.findViewById<Button>(R.id.button_browser)
        val environment = track.environment
        val frontendClient = PassportDi.getPassportProcessGlobalComponent().clientChooser.getFrontendClient(environment)
        val pm = requireActivity().packageManager
        // The frontend URL comes from the client chosen for the track's environment.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(frontendClient.urlProvider.getUrl()))

        // The button is shown only if some activity can handle a VIEW intent for that URL;
        // resolveActivity returns null when none can, and the button is then removed from layout.
        browserButton.visibility =
            if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY or PackageManager.MATCH_ALL) != null) View.VISIBLE
            else View.GONE
        browserButton.setOnClickListener(LinkClickListener(this, 1, frontendClient))
    }

    override fun createViewModel(component: PassportProcessGlobalComponent): BaseViewModel =
        component().newLiteAccountPullingViewModel()

    override fun getScreenId(): Int =
        29

    override fun handlesError(errorCode: String): Boolean =
        false

    companion object {
        val TAG: String = LiteMessageSentFragment::class.java.canonicalName
    }
}
