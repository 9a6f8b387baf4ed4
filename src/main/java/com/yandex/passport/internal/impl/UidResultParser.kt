/*
 * Reads the AccountUid stored under "passport-uid" in the intent extras. It throws
 * IllegalStateException when the extras are absent or hold another type.
 */
package com.yandex.passport.internal.impl

import android.content.Intent
import com.yandex.passport.api.AccountUid

class UidResultParser : ((Intent) -> AccountUid) {

    override fun invoke(intent: Intent): AccountUid {
        val uid = intent.extras?.get("passport-uid") as? AccountUid
        return uid ?: error("no passport-uid in result intent")
    }
}
