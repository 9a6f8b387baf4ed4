/*
 * Opens the user menu screen. It reads UserMenuProperties from the intent extras, builds the menu
 * component through the process-wide component and shows its UI root. It then sets up the toolbar
 * and launches UserMenuBindCoroutine within the activity's lifecycle. Errors can end the activity
 * with a Failed result, and the back handler ends it with Cancelled.
 */
package com.yandex.passport.internal.ui.sloth.menu

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.yandex.passport.api.PassportResult
import com.yandex.passport.api.PassportResultFactory
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.properties.UserMenuProperties
import com.yandex.passport.sloth.ui.string.StringKey
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import views.onClick
import logging.LogLevel
import logging.Logger
import util.finishWithResult

internal class UserMenuActivity : AppCompatActivity() {

    val viewModel: Lazy<UserMenuViewModel> = viewModels()
    private lateinit var globalComponent: PassportProcessGlobalComponent
    lateinit var component: UserMenuComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        if (Logger.controller.isEnabled()) {
            Logger.log(LogLevel.DEBUG, null, "onCreate(savedInstanceState=${savedInstanceState})")
        }
        // This must be set before the with block below, which reads it.
        globalComponent = PassportDi.getPassportProcessGlobalComponent()
        super.onCreate(savedInstanceState)

        with(globalComponent) {
            // If the extras or this key are absent, error throws IllegalStateException and
            // onCreate fails.
            val properties = intent.extras?.getParcelable<UserMenuProperties?>("passport-show-user-menu-properties")
                ?: error("no userMenuProperties provided")
            val config = UserMenuConfig(
                this@UserMenuActivity,
                properties,
                properties.progressProperties
            )
            // The content view comes from the new component's UI root, so the toolbar set up below
            // belongs to that view.
            component = createUserMenuActivityComponent(config).also {
                setContentView(it.uiController.ui.root)
            }
        }

        val uiController = component.uiController
        val onBack = {
            finishWithResult(PassportResultFactory.create(PassportResult.Cancelled))
        }
        val toolbar = uiController.ui.toolbar
        (toolbar.root as LinearLayout).visibility = View.VISIBLE
        val backButton = toolbar.backButton
        // The button is hidden but still gets a label and a click handler, so it only reacts once
        // something makes it visible.
        backButton.visibility = View.GONE
        backButton.text = uiController.strings.getString(StringKey.BACK_BUTTON)
        backButton.onClick { onBack() }

        lifecycleScope.launch {
            // coroutineScope suspends until bind and any coroutines it launches have finished.
            // lifecycleScope cancels all of it when the activity is destroyed.
            coroutineScope {
                UserMenuBindCoroutine(this, this@UserMenuActivity).bind()
            }
        }
    }

    private fun finishWithError(message: String) {
        finishWithResult(PassportResultFactory.create(PassportResult.Failed(Throwable(message))))
    }

    companion object {
        /**
         * This lets code outside the class reach the private finishWithError, given the activity
         * instance.
         */
        fun finishWithError(activity: UserMenuActivity, message: String) = activity.finishWithError(message)
    }
}
