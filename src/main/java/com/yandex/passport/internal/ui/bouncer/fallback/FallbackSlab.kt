package com.yandex.passport.internal.ui.bouncer.fallback

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.flags.experiments.FrozenExperiments
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.ui.bouncer.model.BouncerState
import com.yandex.passport.internal.ui.domik.DomikActivity
import viewdsl.ViewProvider

/**
 * The native login (domik) in place of the web one: rendering a Fallback or Login state opens
 * DomikActivity for its request, once per state (ShowMansionMiddleware chose the native login
 * for a Login state; the web login shows in the bouncer's Sloth state).
 */
internal class FallbackSlab(private val activity: Activity) : ViewProvider {

    override val root: View = FrameLayout(activity)

    /** The state the native login was opened for; a recreated bouncer sets it to the state it finds. */
    var shown: BouncerState? = null

    fun render(state: BouncerState.Fallback) {
        openDomik(state, state.properties, emptyList(), null, state.isAccountChangeAllowed)
    }

    fun render(state: BouncerState.Login) {
        openDomik(state, state.properties, state.accounts, state.currentAccount, state.editable)
    }

    private fun openDomik(
        state: BouncerState,
        properties: LoginProperties,
        accounts: List<MasterAccount>,
        selectedAccount: MasterAccount?,
        isAccountChangeAllowed: Boolean,
    ) {
        // Renders of an unchanged state (other store fields moved on) do not open it again.
        if (state == shown) return
        shown = state
        val experiments = FrozenExperiments.from(PassportDi.getPassportProcessGlobalComponent().experimentsHolder)
        activity.startActivityForResult(
            DomikActivity.createIntent(activity, properties, accounts, selectedAccount, isAccountChangeAllowed, true, experiments),
            REQUEST_CODE_DOMIK,
        )
    }

    companion object {
        const val REQUEST_CODE_DOMIK = 1
    }
}
