/*
 * Base view model for social authorization that holds the current auth state in a flow, which
 * starts as Initial and is exposed read-only. Subclasses change the state through updateState. A
 * fresh creation starts authorization once. Subclasses must supply startAuthorization. They may
 * override the activity-result hook and the bundle save and restore hooks, which do nothing here.
 */
package com.yandex.passport.internal.ui.social.authenticators

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.yandex.passport.internal.UidHolder
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.report.reporters.SocialReporter
import com.yandex.passport.internal.ui.domik.ErrorMessageProvider
import com.yandex.passport.internal.ui.social.SocialAuthState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

abstract class SocialAuthViewModel<SocialMode>(
    val loginProperties: LoginProperties,
    val socialConfiguration: UidHolder,
    savedInstanceState: Bundle?,
    protected val hasAccount: Boolean,
    protected val mode: SocialMode,
    protected val socialReporter: SocialReporter
): ViewModel() {

    protected val errorMessage = ErrorMessageProvider()
    protected val mutableState = MutableStateFlow<SocialAuthState>(SocialAuthState.Initial)
    /**
     * Read-only view of mutableState, so only this class and its subclasses can change the value.
     */
    val state: StateFlow<SocialAuthState> = mutableState.asStateFlow()

    init {
        // A non-null bundle means the model is being recreated, so authorization is not started a
        // second time.
        if (savedInstanceState == null) {
            // First start of this ViewModel, not from configuration changes
            startAuthorization()
        }
    }

    abstract fun startAuthorization()

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    open fun restoreState(bundle: Bundle?) {}

    open fun saveState(bundle: Bundle?) {}

    /**
     * Reads the current value, applies update with that value as receiver, and writes the result
     * back. A plain (SocialAuthState) -> SocialAuthState setter such as IdleStateSetter or
     * AccountStateSetter fits this parameter type.
     */
    protected fun updateState(update: SocialAuthState.() -> SocialAuthState) {
        val newState = mutableState.value.update()
        mutableState.value = newState
    }
}
