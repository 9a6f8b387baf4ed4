package app.security

import android.os.Bundle
import com.yandex.passport.internal.methods.MethodSerializer

/** Serializer of a boolean argument of an SDK method call, stored under [key]; absent reads false. */
open class PinSetupHolder(key: Any) : MethodSerializer<Boolean> {
    private val argumentKey: String = key.toString()

    override val key: String get() = argumentKey

    override fun read(bundle: Bundle): Boolean = bundle.getBoolean(argumentKey)

    override fun write(bundle: Bundle, value: Boolean) {
        bundle.putBoolean(argumentKey, value)
    }
}
