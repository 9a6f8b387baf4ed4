/*
 * A bottom-sheet view model that decides which logout buttons to offer for one account and turns
 * the user's choices into logout work and UI events. start stores the properties, waits briefly,
 * then either emits a ShowButtons state or, when no button would be shown, logs out at once. wish
 * handles later user choices and reads the properties that start stored. Results reach the screen
 * through two flows: buttonsState for what to draw and actionFlow for one-off events.
 */
package com.yandex.passport.internal.ui.challenge.logout.bottomsheet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yandex.passport.api.exception.MasterAccountNotFoundException
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.properties.LogoutProperties
import com.yandex.passport.internal.ui.challenge.logout.LogoutType
import com.yandex.passport.internal.ui.challenge.logout.logoutUseCase
import com.yandex.passport.internal.usecase.DeleteAccountUseCase
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import time.TimeUtils
import java.util.concurrent.TimeUnit

internal class LogoutBottomsheetViewModel : ViewModel() {

    /**
     * Every account lookup, use case and property this class reads comes from this component.
     */
    val component: PassportProcessGlobalComponent = PassportDi.getPassportProcessGlobalComponent()

    /**
     * A replay of one means a collector that subscribes after the emission still receives the
     * latest buttons state.
     */
    val buttonsState: MutableSharedFlow<LogoutButtonsState> = MutableSharedFlow(1)

    /**
     * This flow has no replay, so an event emitted while nothing is collecting is dropped.
     */
    val actionFlow: MutableSharedFlow<LogoutAction> = MutableSharedFlow()

    /**
     * start sets this, so calling wish before start throws UninitializedPropertyAccessException.
     */
    lateinit var currentProperties: LogoutProperties

    /**
     * After a short delay either shows the logout buttons or, when there is nothing
     * to choose from, logs out by dropping the client token right away.
     */
    fun start(properties: LogoutProperties) {
        currentProperties = properties
        // A missing account ends the coroutine quietly; any other failure stays uncaught.
        viewModelScope.launch(CoroutineExceptionHandler { _, e -> if (e !is MasterAccountNotFoundException) throw e }) {
            delay(TimeUnit.MILLISECONDS.toMillis(TimeUtils.millisOf(0, 0, 0, 20)))
            val account = component.accountsRetriever.getAccount().findByUid(properties.uid)
                ?: throw MasterAccountNotFoundException(properties.uid)
            // Delete is hidden for lite accounts, for accountType 7 and for the two corporate
            // environments. For example, a non-lite account with another type in a non-corporate
            // environment gives hideDelete = false and showDelete = true.
            val hideDelete = account.isLite || run {
                val uid = properties.uid
                val currentAccount = component.accountsRetriever.getAccount().findByUid(uid)
                    ?: throw MasterAccountNotFoundException(uid)
                currentAccount.accountType == 7 ||
                        uid.environment == Environment.CORPORATE || uid.environment == Environment.CORPORATE_TEST
            }
            val showDelete = !hideDelete

            val showCharon = properties.canLogoutOnDevice
            // If both showCharon and showDelete are false, no button would be drawn, so the else
            // branch logs out directly.
            if (showCharon || showDelete) {
                // Only delete can be shown here, so the logout-on-device button is forced off.
                if (!showCharon) {
                    buttonsState.emit(
                        LogoutButtonsState.ShowButtons(
                            showYandex = !(component.properties.forceWhiteLabel || properties.isWhiteLabel),
                            showDelete = true,
                            showLogoutOnDevice = false
                        )
                    )
                } else {
                    buttonsState.emit(
                        LogoutButtonsState.ShowButtons(
                            showYandex = !(component.properties.forceWhiteLabel || properties.isWhiteLabel),
                            showDelete = showDelete,
                            showLogoutOnDevice = showCharon
                        )
                    )
                }
            } else {
                // Logout finishes before the event is emitted, so observers of the Logout action
                // see the work already done.
                logout(properties, LogoutType.DROP_CLIENT_TOKEN)
                actionFlow.emit(LogoutAction.Logout(properties, LogoutType.DROP_CLIENT_TOKEN))
            }
        }
    }

    /**
     * Each wish starts its own coroutine, so a second tap can run alongside the first.
     * DROP_DEVICE_ID is handled the same way as DISMISS.
     */
    fun wish(wish: Wish) {
        when (wish) {
            Wish.DROP_CLIENT_TOKEN -> {
                viewModelScope.launch {
                    logout(currentProperties, LogoutType.DROP_CLIENT_TOKEN)
                    actionFlow.emit(LogoutAction.Logout(currentProperties, LogoutType.DROP_CLIENT_TOKEN))
                }
            }
            Wish.DROP_X_TOKEN -> {
                viewModelScope.launch {
                    logout(currentProperties, LogoutType.DROP_X_TOKEN)
                    actionFlow.emit(LogoutAction.Logout(currentProperties, LogoutType.DROP_X_TOKEN))
                }
            }
            Wish.DROP_DEVICE_ID,
            Wish.DISMISS -> {
                viewModelScope.launch {
                    actionFlow.emit(LogoutAction.Dismiss)
                }
            }
            Wish.MORE -> {
                viewModelScope.launch {
                    actionFlow.emit(LogoutAction.Properties(currentProperties))
                }
            }
        }
    }

    /**
     * Carries out the logout [type] of the sheet's account (LogoutUseCase: its client token dropped, no
     * longer current); DROP_X_TOKEN also removes the account, with its master token, from the device.
     */
    private suspend fun logout(properties: LogoutProperties, type: LogoutType) {
        // The use case always runs first. For DROP_X_TOKEN the account is then looked up again,
        // and if it is no longer found the method returns without deleting anything.
        component.logoutUseCase.execute(properties.uid)
        if (type == LogoutType.DROP_X_TOKEN) {
            val account = component.accountsRetriever.getAccount().findByUid(properties.uid) ?: return
            // A new DeleteAccountUseCase is built from the component's dependencies on each call.
            DeleteAccountUseCase(component.coroutineDispatchers, component.accountsUpdater, component.databaseHelper).execute(account)
        }
    }

    /**
     * ShowButtons is the only state, and the three flags map directly to the three optional
     * buttons.
     */
    sealed interface LogoutButtonsState {
        data class ShowButtons(
            val showYandex: Boolean,
            val showDelete: Boolean,
            val showLogoutOnDevice: Boolean
        ) : LogoutButtonsState
    }
}
