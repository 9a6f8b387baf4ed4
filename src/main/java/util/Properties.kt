package util

import com.yandex.passport.internal.properties.Properties
import java.util.Locale

/** Sets the process up for the SDK's [properties] before a login: their forced locale becomes the default one. */
fun initProperties(properties: Properties) {
    properties.locale?.takeIf { it != Locale.getDefault() }?.let { Locale.setDefault(it) }
}
