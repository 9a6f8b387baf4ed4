/*
 * Obtains an external auth URL for an account that is already logged in and publishes it to the
 * fragment. openBrowser builds AuthProperties from the account uid, the app's auth return URI and
 * the current language, then runs uriObtainer off the main thread. The interaction posts the URI
 * into uriLiveData, which the fragment's observer turns into a browser launch. domikResult must be
 * set before openBrowser runs, and init binds the interaction so its progress and errors reach
 * this view model.
 */
package com.yandex.passport.internal.ui.domik.native_to_browser

import android.content.Context
import android.net.Uri
import com.yandex.passport.internal.ContextUtils
import com.yandex.passport.internal.analytics.EventReporter
import com.yandex.passport.internal.analytics.Events
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.helper.PersonProfileHelper
import com.yandex.passport.internal.interaction.ActionRunnable
import com.yandex.passport.internal.interaction.ExternalAuthUrlInteraction
import com.yandex.passport.internal.network.client.ClientChooser
import com.yandex.passport.internal.properties.AuthProperties
import com.yandex.passport.internal.ui.browser.BrowserLauncher
import com.yandex.passport.internal.ui.domik.CommonViewModel
import com.yandex.passport.internal.ui.domik.DomikResult
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.ui.util.EventLiveData
import com.yandex.passport.legacy.lx.LegacyRx
import java.util.Locale

internal class NativeToBrowserViewModel(
    clientChooser: ClientChooser,
    personProfileHelper: PersonProfileHelper,
    private val contextUtils: ContextUtils,
    val commonViewModel: CommonViewModel,
    val reporter: EventReporter
) : BaseDomikViewModel() {

    /**
     * The callback reads uriLiveData only when it runs, not while this field is being initialized.
     */
    private val uriObtainer = ExternalAuthUrlInteraction(
        clientChooser,
        personProfileHelper,
        errorMapper
    ) { uri ->
        uriLiveData.postEvent(uri)
    }

    val uriLiveData = EventLiveData<Uri>()

    /**
     * Set by the fragment's createViewModel; openBrowser reads it, and the fragment posts it back
     * when the flow ends.
     */
    lateinit var domikResult: DomikResult

    init {
        bindInteraction(uriObtainer)
    }

    fun openBrowser(context: Context) {
        reporter.analyticsTracker.trackEvent(Events.Browser.OPENED, emptyMap())

        // Throws if domikResult has not been set yet.
        val uid = domikResult.masterAccount.uid
        // The Locale carries the language only, with no country.
        val locale = Locale(contextUtils.getLanguage())
        // This is the same URI whose scheme and authority the fragment compares against the
        // browser's return.
        val returnUrl = BrowserLauncher.getAuthUri(context)

        val builder = AuthProperties.Builder()
        builder.setUid(uid)
        builder.setReturnUrl(returnUrl.toString())
        // the client for the account's environment is looked up before the locale is set
        uriObtainer.clientChooser.getClient(uid.environment)
        builder.setLocale(locale)
        val authProperties = builder.build()

        // Progress is shown before the work starts; postValue allows it to be set from any thread.
        uriObtainer.showProgressData.postValue(true)
        // The returned canceller is registered with the interaction, so the async request can be
        // cancelled along with it.
        uriObtainer.addCanceller(LegacyRx.executeAsync(ActionRunnable(uriObtainer, 0, authProperties)))
    }
}
