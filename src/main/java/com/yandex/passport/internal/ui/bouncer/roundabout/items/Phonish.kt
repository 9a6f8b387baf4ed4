/*
 * Holds one Phonish row: its account, the phone text shown and an optional override for the delete
 * message.
 */
package com.yandex.passport.internal.ui.bouncer.roundabout.items

import com.yandex.passport.internal.account.MasterAccount

internal data class Phonish(
    val masterAccount: MasterAccount,
    val phone: String,
    val deleteMessageOverride: String?,
)
