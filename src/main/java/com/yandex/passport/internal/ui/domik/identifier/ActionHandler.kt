/*
 * Both accept overloads reinterpret the same three fields by casting, so each instance serves only
 * one role. In one role the fields hold a view model, a social token and a client id for building
 * a web view intent. In the other they hold a fragment, a view and an identifier ui for handling
 * edits. Calling the overload that does not match the stored values fails with a
 * ClassCastException.
 */
package com.yandex.passport.internal.ui.domik.identifier

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import callbacks.ActionRunnable
import com.yandex.passport.internal.UidHolder
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.social.authenticators.SocialAuthViewModel
import com.yandex.passport.internal.ui.webview.WebViewActivity
import com.yandex.passport.legacy.lx.ErrorListener
import com.yandex.passport.legacy.lx.ResultListener

/**
 * Holds three captured values shared by two callbacks: a text-change handler
 * for the identifier screen and a factory of the social web view intent.
 */
class ActionHandler(
    @JvmField val tags: Any?,
    @JvmField val content: Any?,
    @JvmField val socialReporterEventListener: Any?
) : ErrorListener<Editable>, ResultListener<Context, Intent> {

    /**
     * Takes environment and theme from the view model's login properties and bundles the social
     * configuration, token and client id for the web view activity.
     */
    override fun accept(context: Context): Intent {
        val viewModel = this.tags as SocialAuthViewModel<*>
        val socialToken = this.content as String
        val applicationClientId = this.socialReporterEventListener as String
        val properties = viewModel.loginProperties
        val environment = properties.filter.primaryEnvironment
        val socialConfiguration: UidHolder = viewModel.socialConfiguration
        val bundle = Bundle()
        bundle.putParcelable("social-provider", socialConfiguration)
        bundle.putString("social-token", socialToken)
        bundle.putString("application-client-id", applicationClientId)
        return WebViewActivity.createIntent(environment, context, properties.theme, 4, bundle)
    }

    override fun accept(editable: Editable) {
        val fragment: BaseDomikFragment<*, *> = this.tags as IdentifierFragment
        val view = this.content as View
        val ui = this.socialReporterEventListener as IdentifierUi
        // The fragment is notified synchronously, while the posted ActionRunnable runs later on
        // the view's UI thread, after this callback returns.
        fragment.onInputChanged()
        view.post(ActionRunnable(ui, 1, fragment))
    }
}
