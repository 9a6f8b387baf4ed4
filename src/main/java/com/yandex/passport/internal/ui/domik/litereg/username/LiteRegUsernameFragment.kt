/*
 * Collects the user's first and last name during lite registration, on top of the common username
 * screen. The options menu is handed to a LiteRegMenuHandler whose skip action sends the current
 * LiteTrack, without names, to the view model's register interaction. When the view is created,
 * names from the track's person profile are filled in if a profile exists; otherwise accessibility
 * focus is moved. Submitting names checks both for emptiness, reports the input, and passes a copy
 * of the track with the names to the router together with the same register interaction.
 */
package com.yandex.passport.internal.ui.domik.litereg.username

import com.yandex.passport.internal.analytics.DomikStatefulReporter

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.domik.LiteTrack
import com.yandex.passport.internal.ui.domik.common.DomikCommonUsernameFragment
import com.yandex.passport.internal.ui.domik.litereg.LiteRegMenuHandler

internal class LiteRegUsernameFragment : DomikCommonUsernameFragment() {

    /**
     * Skip submits the track exactly as it is. It is visible only while the track's userInfo
     * usernameStatus is not 3, and the !! throws if userInfo is null. Pressing it reports a skip
     * under this screen's id.
     */
    private val delegate = LiteRegMenuHandler(
        onSkip = {
            (viewModel as LiteRegUsernameViewModel).registerInteraction.submitTrack(currentTrack as LiteTrack)
        },
        isSkipVisible = {
            (currentTrack as LiteTrack).userInfo!!.usernameStatus != 3
        },
        onSkipPressed = {
            statefulReporter.reportSkip(getScreenId())
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialize()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Menu setup is left entirely to the handler, and super is not called.
        delegate.setupMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The handler's return value decides whether the item counts as consumed.
        return delegate.handleMenuItem(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The casts here and in submitNames assume the flow always gives this screen a LiteTrack;
        // any other track type throws ClassCastException.
        val track = currentTrack as LiteTrack
        val personProfile = track.properties.personProfile
        // Only an existing profile fills in the fields, and it copies both names before calling
        // showFields.
        if (personProfile != null) {
            firstNameView().setText(personProfile.firstName)
            lastNameView().setText(personProfile.lastName)
            showFields()
        } else {
            // Without a profile, focus is moved to accessibilityFocusView by performing the focus
            // action and also sending the focused event; a null view skips both.
            val focusView = accessibilityFocusView
            focusView?.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
            focusView?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
        }
    }

    /**
     * The casts to LiteRegUsernameViewModel elsewhere in this class rely on this factory returning
     * that type.
     */
    override fun createViewModel(component: PassportProcessGlobalComponent) = domikComponent().newLiteRegUsernameInputViewModel()

    override fun getScreenId() = 33

    override fun submitNames(firstName: String, lastName: String) {
        val viewModel = viewModel as LiteRegUsernameViewModel
        val currentTrack = currentTrack as LiteTrack
        // First name is checked first, so ("", "") shows only first_name.empty. Only an empty
        // string is rejected, so "  " passes.
        if (firstName.isEmpty()) {
            viewModel.showError(UiError("first_name.empty", 0))
            return
        }
        if (lastName.isEmpty()) {
            viewModel.showError(UiError("last_name.empty", 0))
            return
        }
        viewModel.statefulReporter.reportMessage(DomikStatefulReporter.Message.usernameInput)
        // copy leaves the original track unchanged. The router receives registerInteraction so it
        // can start registration with the named track.
        viewModel.liteRegRouter.routeTrack(currentTrack.copy(firstName = firstName, lastName = lastName), viewModel.registerInteraction)
    }

    companion object {
        @JvmField
        val TAG = LiteRegUsernameFragment::class.java.canonicalName!!
    }
}
