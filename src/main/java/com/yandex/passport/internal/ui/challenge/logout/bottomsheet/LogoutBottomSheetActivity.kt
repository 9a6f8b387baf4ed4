/*
 * Shows the logout sheet's buttons and finishes with a LoginResult of the account. The view model
 * decides which buttons are visible through buttonsState, and each click is passed to it as a
 * Wish. Its answer comes back on actionFlow, where the first action sets the result and finishes.
 */
package com.yandex.passport.internal.ui.challenge.logout.bottomsheet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.core.os.BundleCompat
import androidx.lifecycle.lifecycleScope
import com.yandex.passport.R
import com.yandex.passport.api.LoginAction
import com.yandex.passport.api.LoginResult
import com.yandex.passport.api.toActivityResult
import com.yandex.passport.internal.properties.LogoutProperties
import com.yandex.passport.internal.ui.BaseActivity
import kotlinx.coroutines.launch

/**
 * The logout sheet (RoadSign.LOGOUT, properties under "passport-logout-properties"). Shows the
 * buttons LogoutBottomsheetViewModel allows and answers its actions as a LoginResult of the account:
 * a logout finishes with RESULT_OK and the logout type as the additional action, "more" with
 * RESULT_OK and "MORE", a dismiss with RESULT_CANCELED.
 */
internal class LogoutBottomSheetActivity : BaseActivity() {

    /**
     * Kept across recreation, so the state and pending actions survive a rotation while the
     * collectors below are started again.
     */
    val viewModel: LogoutBottomsheetViewModel by viewModels()

    private lateinit var buttonYandex: Button
    private lateinit var buttonDevice: Button
    private lateinit var buttonDelete: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without these properties, error() throws and the activity fails at creation.
        val properties = intent.extras?.let {
            BundleCompat.getParcelable(it, KEY_PROPERTIES, LogoutProperties::class.java)
        } ?: error("can't get required parcelable $KEY_PROPERTIES")

        // Every button starts hidden (see button()) until a ShowButtons state turns it on.
        buttonYandex = button(Wish.DROP_CLIENT_TOKEN, R.string.passport_logout_sheet_app)
        buttonDevice = button(Wish.DROP_X_TOKEN, R.string.passport_logout_sheet_device)
        buttonDelete = button(Wish.MORE, R.string.passport_logout_sheet_more)
        // Cancel alone is shown at once, so the sheet always offers a way out even before the view
        // model answers.
        val cancel = button(Wish.DISMISS, android.R.string.cancel).apply {
            visibility = View.VISIBLE
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(buttonYandex)
            addView(buttonDevice)
            addView(buttonDelete)
            addView(cancel)
        })

        lifecycleScope.launch {
            // Only ShowButtons changes the buttons; any other state leaves them as they are,
            // hidden at first.
            viewModel.buttonsState.collect { state ->
                if (state is LogoutBottomsheetViewModel.LogoutButtonsState.ShowButtons) {
                    buttonYandex.visibility = if (state.showYandex) View.VISIBLE else View.GONE
                    buttonDevice.visibility = if (state.showLogoutOnDevice) View.VISIBLE else View.GONE
                    buttonDelete.visibility = if (state.showDelete) View.VISIBLE else View.GONE
                }
            }
        }
        lifecycleScope.launch {
            // Logout passes the type's name (for example "DROP_X_TOKEN") as the additional action,
            // and Properties passes "MORE". Since finish() follows every action, only the first
            // one reaches the caller.
            viewModel.actionFlow.collect { action ->
                when (action) {
                    is LogoutAction.Logout -> setResult(Activity.RESULT_OK, chosen(action.properties, action.type.name))
                    is LogoutAction.Properties -> setResult(Activity.RESULT_OK, chosen(action.properties, Wish.MORE.name))
                    LogoutAction.Dismiss -> setResult(Activity.RESULT_CANCELED)
                }
                finish()
            }
        }
        // Started only on a first creation; after recreation the kept view model already holds the
        // sheet's state.
        if (savedInstanceState == null) viewModel.start(properties)
    }

    /** The answer as UnlinkContract reads it (a LoginResult): the account with the choice as its additional action. */
    private fun chosen(properties: LogoutProperties, choice: String) =
        Intent().putExtras(LoginResult.Success(properties.uid, LoginAction.EMPTY, choice, null, null).toActivityResult().data!!)

    /**
     * A click only hands the wish to the view model; the screen ends when its action comes back on
     * actionFlow.
     */
    private fun button(wish: Wish, textRes: Int) = Button(this).apply {
        setText(textRes)
        visibility = View.GONE
        setOnClickListener { viewModel.wish(wish) }
    }

    companion object {
        /**
         * Callers must put the LogoutProperties under exactly this key.
         */
        const val KEY_PROPERTIES = "passport-logout-properties"
    }
}
