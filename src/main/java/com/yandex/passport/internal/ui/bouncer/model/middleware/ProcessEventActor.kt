package com.yandex.passport.internal.ui.bouncer.model.middleware

import com.yandex.passport.internal.ui.bouncer.model.AdditionalInfoSaver
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.BouncerEffect
import com.yandex.passport.internal.ui.bouncer.model.BouncerEvent
import com.yandex.passport.internal.ui.bouncer.model.BouncerResult
import com.yandex.passport.internal.ui.bouncer.model.BouncerStoreState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.mapNotNull
import mvi.Actor

/**
 * What the web login's events ask of the bouncer: start over, close, finish with an account (once
 * [UpgradeMiddleware] has checked it) or a URL, log in again, delete an account; a phone number it
 * stored is kept in [additionalInfoSaver]. Events asking nothing of the bouncer give no action.
 */
internal class ProcessEventActor(
    private val additionalInfoSaver: AdditionalInfoSaver,
) : Actor<BouncerAction, BouncerStoreState> {

    override fun act(actions: Flow<BouncerAction>, state: StateFlow<BouncerStoreState>): Flow<BouncerAction> =
        actions.filterIsInstance<BouncerEffect.Event>().mapNotNull { effect ->
            when (val event = effect.event) {
                BouncerEvent.Restart -> BouncerAction.RestartAction
                BouncerEvent.Close -> BouncerAction.FinishWithResult(BouncerResult.Cancelled)
                is BouncerEvent.FinishWithResult ->
                    BouncerAction.Registered(BouncerResult.Success(event.account, null, true, false, null))
                is BouncerEvent.FinishWithOpenUrl -> BouncerAction.FinishWithResult(BouncerResult.OpenUrl(event.url, null))
                is BouncerEvent.SamlSsoRequest -> BouncerAction.FinishWithResult(BouncerResult.OpenUrl(event.authUrl, null))
                is BouncerEvent.Relogin -> BouncerAction.ReloginAction(null)
                is BouncerEvent.DeletedAccountAuth -> BouncerAction.DeleteAccount(event.uid)
                is BouncerEvent.StorePhoneNumber -> {
                    additionalInfoSaver.phoneNumber = event.number
                    null
                }
                BouncerEvent.NoOp, is BouncerEvent.SocialRequest, is BouncerEvent.ReportToHostErrors -> null
            }
        }
}
