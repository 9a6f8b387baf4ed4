package com.yandex.passport.internal.ui.domik

import android.os.Bundle
import android.os.Parcelable
import com.yandex.passport.api.LoginAction
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.entities.ClientToken
import java.util.EnumSet

/** What a login flow ends with: the signed-in account and how it got there. */
interface DomikResult : Parcelable {
    val masterAccount: MasterAccount
    val clientToken: ClientToken?
    val loginAction: LoginAction
    val paymentArguments: Parcelable?
    val additionalActionResponse: String?

    fun getFilteredFlags(): EnumSet<DomikFlag>

    /** The extras of the login activity's result. */
    fun toBundle(): Bundle = createBundle(this)

    companion object {
        const val KEY_DOMIK_RESULT = "domik-result"

        @JvmStatic
        fun createBundle(result: DomikResult): Bundle = Bundle().apply {
            putParcelable(KEY_DOMIK_RESULT, result)
        }
    }
}
