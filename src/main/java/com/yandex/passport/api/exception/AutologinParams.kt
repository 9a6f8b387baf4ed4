package com.yandex.passport.api.exception

import android.os.Bundle
import com.yandex.passport.internal.properties.AutoLoginProperties

/**
 * What the auto-login screen is started with: the [properties] (filter, theme, mode, message).
 * It travels in the intent extras under [KEY].
 */
data class AutologinParams(val properties: AutoLoginProperties) {

    fun toBundle(): Bundle = Bundle().apply { putParcelable(KEY, properties) }

    companion object {
        const val KEY = "passport-auto-login-properties"
    }
}
