/*
 * Defines the closed set of events the bouncer flow can produce. Signal-only cases are objects,
 * and cases with a payload are data classes. Because the interface is sealed, a `when` over it
 * must cover every case listed here.
 */
package com.yandex.passport.internal.ui.bouncer.model

import com.yandex.passport.api.LoginAction
import com.yandex.passport.common.url.Url
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.sloth.SlothError

sealed interface BouncerEvent {
    object Restart : BouncerEvent
    object Close : BouncerEvent
    object NoOp : BouncerEvent

    /**
     * `additionalActionResponse` and `phoneNumber` may be null when the finishing step did not
     * produce them.
     */
    data class FinishWithResult(
        val account: MasterAccount,
        val uid: Uid,
        val loginAction: LoginAction,
        val additionalActionResponse: String?,
        val phoneNumber: String?
    ) : BouncerEvent

    data class FinishWithOpenUrl(
        val url: String,
        val purpose: String
    ) : BouncerEvent {
        /**
         * Replaces the generated data-class `toString`, which would print the raw URL, with
         * `Url.toLoggableString`. This keeps logs free of the full address while `purpose` is
         * still printed as is.
         */
        override fun toString(): String {
            return "FinishWithOpenUrl(url=${Url.toLoggableString(url)}, purpose=$purpose)"
        }
    }

    data class SamlSsoRequest(
        val authUrl: String
    ) : BouncerEvent {
        /**
         * Logs the auth URL through `Url.toLoggableString` instead of printing it raw.
         */
        override fun toString(): String {
            return "SamlSsoRequest(authUrl=${Url.toLoggableString(authUrl)})"
        }
    }

    data class Relogin(
        val uid: Uid
    ) : BouncerEvent

    data class DeletedAccountAuth(
        val uid: Uid
    ) : BouncerEvent

    data class StorePhoneNumber(
        val number: String
    ) : BouncerEvent

    data class SocialRequest(
        val socialConfigRaw: String
    ) : BouncerEvent

    data class ReportToHostErrors(
        val errors: List<SlothError>
    ) : BouncerEvent
}
