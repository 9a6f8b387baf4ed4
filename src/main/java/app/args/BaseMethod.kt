package app.args

import android.os.Bundle
import com.yandex.passport.internal.methods.MethodSerializer

/**
 * Serializer of a string argument of an SDK method call, stored under [key]. [kind] is the bundle
 * value type; 2 is a string, the only type its users have.
 */
open class BaseMethod(private val argumentKey: String, val kind: Int) : MethodSerializer<String?> {

    override val key: String get() = argumentKey

    override fun read(bundle: Bundle): String? = bundle.getString(argumentKey)

    override fun write(bundle: Bundle, value: String?) {
        bundle.putString(argumentKey, value)
    }
}
