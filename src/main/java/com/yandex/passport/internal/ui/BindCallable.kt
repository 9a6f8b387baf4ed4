/*
 * Packs two unrelated background jobs into one Callable whose untyped result depends on kind. Kind
 * 0 gathers the task id, code challenge and the master token of the account whose uid is payload,
 * sends an entrust request and returns the processed bind-finish response. Every other kind builds
 * an SMS confirmation fragment from a registration track and stores the given response in its
 * arguments. The caller must pass arg and payload of the types the chosen kind casts to, or call
 * throws ClassCastException.
 */
package com.yandex.passport.internal.ui

import android.os.Parcelable
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.network.requester.EntrustToAccountRequest
import com.yandex.passport.internal.network.response.ApiResponse
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.litereg.username.LiteRegUsernameFragmentFactory
import com.yandex.passport.internal.ui.domik.sms.SmsConfirmationFragment
import java.util.concurrent.Callable

/** Background task whose work is chosen by [kind]: finishing an application bind, or building the SMS confirmation screen. */
class BindCallable(val arg: Any?, val payload: Parcelable?, val kind: Int) :
    Callable<Any?> {
    override fun call(): Any? {
        // Only 0 selects the bind branch; any other value, such as 1 or -3, builds the fragment.
        return when (kind) {
            0 -> {
                val activity = arg as SocialApplicationBindActivity
                val apiClient = activity.apiClient
                val taskId = activity.taskId
                val codeChallenge = activity.codeChallenge
                // The non-null assertion throws NullPointerException when no account matches the
                // uid, so no request is sent without a token.
                val masterToken = activity.accountsRetriever.getAccount().findByUid(payload as Uid)!!.masterToken.value
                val response = apiClient.requestExecutor.execute(EntrustToAccountRequest(taskId, codeChallenge, masterToken))
                apiClient.process(response, apiClient.receiver::parseBindApplicationFinishResponse)!!
            }
            else -> {
                val track = arg as RegTrack
                val result = payload as ApiResponse
                val fragment = BaseDomikFragment.createFragment(track, LiteRegUsernameFragmentFactory(1)) as SmsConfirmationFragment
                // The response travels in the fragment's arguments bundle under this key; the
                // assertion fails if the factory left arguments unset.
                fragment.arguments!!.putParcelable("phone_confirmation_result", result)
                fragment
            }
        }
    }
}
