package com.yandex.passport.internal.methods

import android.os.Bundle
import android.os.Parcelable
import com.yandex.passport.internal.util.ParcelableLoader

/**
 * Helper that makes it easier to create params of type [Parcelable].
 *
 * @param withClassLoader indicates whether to use bundle's classloader while reading params in [read]
 */
internal open class RequiredParcelableArg<T : Parcelable> @JvmOverloads constructor(
    override val key: String,
    val withClassLoader: Boolean = false,
) : MethodSerializer<T> {
    override fun read(bundle: Bundle): T = with(key) {
        if (withClassLoader) {
            bundle.classLoader = ParcelableLoader::class.java.classLoader
        }
        // A missing key or a stored null both throw. The cast to T is unchecked, so a wrong type
        // fails later at the caller.
        @Suppress("UNCHECKED_CAST")
        bundle.getParcelable<Parcelable>(this)
            ?: error("can't get required parcelable $this")
    } as T

    override fun write(bundle: Bundle, value: T) {
        bundle.putParcelable(key, value)
    }
}
