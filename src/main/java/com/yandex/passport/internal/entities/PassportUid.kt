/*
 * Extension that converts an API AccountUid into the internal Uid via fromPassportUid.
 */
package com.yandex.passport.internal.entities

import com.yandex.passport.api.AccountUid

fun AccountUid.toUid(): Uid {
    return Uid.fromPassportUid(this)
}
