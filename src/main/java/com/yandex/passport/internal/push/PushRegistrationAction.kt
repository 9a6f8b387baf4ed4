/*
 * Describes removing a master account's push subscription in two forms: a use-case action that
 * unsubscribes the account, and an Intent for PassportPushRegistrationService that carries the
 * account.
 */
package com.yandex.passport.internal.push

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import com.yandex.passport.internal.account.MasterAccount
import util.IntentUtils

sealed class PushRegistrationAction {
    abstract fun createAction() : PassportPushRegistrationUseCase.SubscriptionAction
    class RemoveAccountIntentAction(private val context: Context, private val masterAccount: MasterAccount) : PushRegistrationAction() {
        override fun createAction() : PassportPushRegistrationUseCase.SubscriptionAction {
            return PassportPushRegistrationUseCase.SubscriptionAction.MasterAccountSubscriptionAction(masterAccount)
        }

        fun createIntent(): Intent {
            // bundleOf throws IllegalArgumentException unless MasterAccount is a type a Bundle can
            // hold, such as Parcelable; the two keys identify the request type and the account.
            return IntentUtils.createIntent(
                context,
                PassportPushRegistrationService::class.java,
                bundleOf("intent_type" to "remove", "master_account" to masterAccount)
            )
        }
    }
}
