package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.BaseCredentials
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.credentials.ClientCredentials
import com.yandex.passport.internal.network.backend.requests.CheckLinkageRequest

/** Whether two accounts are linked, as the backend answered (GetLinkageState). */
enum class LinkageState { LINKED, NOT_LINKED }

internal fun CheckLinkageRequest.Response.toLinkageState(): LinkageState = LinkageState.valueOf(linkage.uppercase())

/** The client's timestamp of the account ([clientTimestamp]). */
internal fun MasterAccount.timestamp(): Long = clientTimestamp()

/** The SDK's client credentials in the form the backend requests send them. */
internal fun ClientCredentials.getClientToken(): BaseCredentials = this
