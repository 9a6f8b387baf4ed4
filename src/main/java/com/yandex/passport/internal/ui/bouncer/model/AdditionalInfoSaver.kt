package com.yandex.passport.internal.ui.bouncer.model

/**
 * What the web login hands over besides the account (the phone number it stored), kept for the
 * bouncer's result.
 */
class AdditionalInfoSaver {
    var phoneNumber: String? = null
}
