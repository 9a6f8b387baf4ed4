package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.network.backend.requests.CheckLinkageRequest

/** Whether two accounts are linked, as the backend answered (GetLinkageState). */
enum class LinkageState { LINKED, NOT_LINKED }

internal fun CheckLinkageRequest.Response.toLinkageState(): LinkageState = LinkageState.valueOf(linkage.uppercase())
