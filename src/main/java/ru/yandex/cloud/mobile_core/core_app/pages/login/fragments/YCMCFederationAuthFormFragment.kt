/*
 * Shows the federation id form inside the login activity. Each time it resumes, it shrinks the
 * activity's fallback box, prefills the id field with the last stored federation id, and wires the
 * login, back and help controls. Views are found through a per-view cache that is emptied when the
 * view is destroyed.
 */
package ru.yandex.cloud.mobile_core.core_app.pages.login.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import app.ui.clicklisteners.MultiClickListener
import clickhandlers.ScreenClickListener
import locator.AppProviders
import ru.yandex.cloud.mobile_core.core_app.R
import ru.yandex.cloud.mobile_core.core_app.components.YCMCButton
import ru.yandex.cloud.mobile_core.core_app.pages.login.YCMCLoginActivity
import app.passport.AuthProvider

class YCMCFederationAuthFormFragment : Fragment() {

    /** Auth provider, used to persist auth info and track active federation */
    private val authProvider: AuthProvider = AppProviders.authProvider

    /** View cache, valid while the view exists */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Load view state and set cta callbacks
     */
    override fun onResume() {
        super.onResume()

        // The fragment must be hosted by YCMCLoginActivity; any other host makes this cast throw.
        val activity = activity as YCMCLoginActivity
        activity.setFallbackEnabled(false)

        //  text fields
        (findCachedViewById(R.id.ycmc_id_field) as AppCompatEditText).let {
            // With no stored id the field gets empty text, so text left from an earlier visit is
            // replaced.
            it.setText(with(authProvider) {
                preferences.getString(federationIdKey, null)
            } ?: "")
        }

        //  buttons
        (findCachedViewById(R.id.ycmc_login_cta) as YCMCButton).let {
            it.setOnClickListener(MultiClickListener(0, this))
        }

        (findCachedViewById(R.id.ycmc_login_back_toolbar_btn) as ImageView).let {
            // Routed through the activity so an open modal closes before the screen does.
            it.setOnClickListener { activity.onBackPressed() }
        }

        // The help link opens the federations help page in the browser.
        (findCachedViewById(R.id.ycmc_federation_help) as TextView).setOnClickListener(ScreenClickListener(1, activity))
    }

    /**
     * Build view
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ycmc_fragment_login_form_federation, container, false)
    }

    /**
     * Clear cached views
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so views cached from the old hierarchy must not be
        // returned after a new one is inflated.
        viewCache.clear()
    }

    /** View getter */
    fun findCachedViewById(id: Int): View? {
        var found = viewCache[id]
        if (found == null) {
            // Before onCreateView or after onDestroyView the view is null, so this returns null
            // without caching anything.
            found = view?.findViewById(id)
            if (found != null) {
                viewCache[id] = found
            }
        }
        return found
    }
}
