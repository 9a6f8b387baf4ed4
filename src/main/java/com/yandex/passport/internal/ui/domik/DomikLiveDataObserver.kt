/*
 * Routes LiveData changes by the integer kind to one of three receivers. Kind 0 feeds a nullable
 * URL to DomikActivity's web handler. Kind 1 maps a login validation result onto the choose-login
 * fragment's indicator and error text. Any other kind forwards non-null values to a Consumer
 * target. Casts are unchecked, so the caller must pair each kind with the matching target type, or
 * a ClassCastException is thrown.
 */
package com.yandex.passport.internal.ui.domik

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.lifecycle.Observer
import com.yandex.passport.internal.interaction.LoginValidationInteraction
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.ui.domik.chooselogin.BaseChooseLoginFragment
import com.yandex.passport.internal.ui.util.Consumer
import com.yandex.passport.internal.widget.LoginValidationIndicator

internal class DomikLiveDataObserver(@JvmField val kind: Int, @JvmField val target: Any) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        when (kind) {
            0 -> {
                val url = o as String?
                val activity = target as DomikActivity
                // A null URL clears the handler, and any non-null URL is loaded.
                if (url == null) {
                    activity.webAmHandler.clear()
                } else {
                    activity.webAmHandler.load(url)
                }
            }
            1 -> {
                val result = o as LoginValidationInteraction.ValidationResult
                val fragment = target as BaseChooseLoginFragment<*, *>
                // The error text is hidden first, so every status starts from a clean view and
                // only status 3 turns it back on.
                fragment.errorView.visibility = View.INVISIBLE
                // This branches on the enum's declaration order, so reordering the status
                // constants changes which branch runs. An ordinal above 3 matches nothing and
                // leaves only the error hidden.
                when (result.status.ordinal) {
                    0 -> fragment.indicatorLoginValidation.transition(
                        fragment.indicatorLoginValidation.state,
                        LoginValidationIndicator.State.INDETERMINATE
                    )
                    1 -> fragment.indicatorLoginValidation.transition(
                        fragment.indicatorLoginValidation.state,
                        LoginValidationIndicator.State.PROGRESS
                    )
                    2 -> {
                        fragment.indicatorLoginValidation.transition(
                            fragment.indicatorLoginValidation.state,
                            LoginValidationIndicator.State.VALID
                        )
                        // If an error is already on screen when the login turns valid, the
                        // stripped login is submitted right away.
                        if (fragment.isErrorShown) {
                            fragment.submitStrippedLogin()
                        }
                    }
                    3 -> {
                        fragment.indicatorLoginValidation.transition(
                            fragment.indicatorLoginValidation.state,
                            LoginValidationIndicator.State.INDETERMINATE
                        )
                        fragment.errorView.visibility = View.VISIBLE
                        // The raw error message is turned into user-facing text through the view
                        // model's errorMapper before it is shown.
                        fragment.errorView.setText((fragment.viewModel as BaseDomikViewModel).errorMapper.getErrorMessage(result.errorMessage))

                        // need for a11y
                        fragment.errorView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
                        fragment.errorView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
                    }
                }

            }
            else -> {
                val consumer = target as Consumer<Any?>
                // Null values are dropped here, so the consumer only ever receives non-null data.
                o?.let { consumer.onChanged(it) }
            }
        }

    }
}
