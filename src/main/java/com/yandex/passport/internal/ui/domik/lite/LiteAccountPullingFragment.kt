/*
 * Shows the host app's icon and starts the magic-link status check for the current LiteTrack as
 * soon as the view exists. onViewCreated marks the pulling interaction as loading and wraps the
 * track in an AuthTaskRunnable. It then subscribes that runnable through LegacyRx and keeps the
 * resulting subscription on the interaction, where LiteMessageSentFragment also reads and cancels
 * it. The view model is read as LiteDomikViewModel, so the interaction and its outcome callbacks
 * come from that class.
 */
package com.yandex.passport.internal.ui.domik.lite

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.yandex.passport.R
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.interaction.AuthTaskRunnable
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.domik.LiteTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.DomikTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.legacy.lx.LegacyRx

class LiteAccountPullingFragment : BaseDomikFragment<BaseDomikViewModel, DomikTrack>() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(
            component().domikDesignProvider.accountPullingLayout, container, false
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()
        val pm = context.packageManager
        var icon: Drawable? = null
        // If the package manager cannot find this app's own package, icon stays null and the
        // ImageView below is cleared instead of the screen failing.
        try {
            icon = pm.getApplicationIcon(context.packageName)
        } catch (ignored: PackageManager.NameNotFoundException) {
        }

        view.findViewById<ImageView>(R.id.passport_application_icon).setImageDrawable(icon)

        val accountPullingInteraction = (viewModel as LiteDomikViewModel).accountPullingInteraction
        // Loading is flagged before the request is built and subscribed.
        accountPullingInteraction.loadingState.postValue(true)
        val request = AuthTaskRunnable(
            currentTrack as LiteTrack, 1,
            accountPullingInteraction
        )
        val subscription = LegacyRx.subscribe(request)
        // The same subscription is both passed to addCallback and stored in subscription, and the
        // stored reference is what lets another screen cancel this run later. No earlier
        // subscription on the interaction is cancelled here, unlike
        // LiteMessageSentFragment.onResume.
        accountPullingInteraction.addCallback(subscription)
        accountPullingInteraction.subscription = subscription
    }

    override fun createViewModel(component: PassportProcessGlobalComponent): BaseViewModel =
        component().newLiteAccountPullingViewModel()

    override fun getScreenId(): Int = 30

    override fun handlesError(errorCode: String): Boolean =
        false

    companion object {
        val TAG: String = LiteAccountPullingFragment::class.java.canonicalName
    }
}
