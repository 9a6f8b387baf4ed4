package com.yandex.passport.internal.util

import android.content.Context
import android.telephony.TelephonyManager

/**
 * What the telephony service tells of the device's phone.
 */
object TelephonyUtils {

    /**
     * The country (ISO code, upper case) of the SIM card, else of the mobile network; null when
     * neither is known.
     */
    @JvmStatic
    fun regionCode(context: Context): String? {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return null
        return (telephony.simCountryIso?.takeIf { it.isNotEmpty() } ?: telephony.networkCountryIso?.takeIf { it.isNotEmpty() })
            ?.uppercase()
    }
}
