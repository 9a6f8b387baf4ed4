package com.yandex.passport.internal.methods

import android.os.Bundle
import android.os.Parcelable
import com.yandex.passport.internal.util.ParcelableLoader

/**
 * Helper that makes it easier to create optional [Parcelable] params.
 *
 * @param withClassLoader indicates whether to use bundle's classloader while reading params in [read]
 */
internal open class OptionalParcelableArg<T : Parcelable?> @JvmOverloads constructor(
    override val key: String,
    val withClassLoader: Boolean = false,
) : MethodSerializer<T> {
    override fun read(bundle: Bundle): T {
        // Set before reading so that Parcelable types are resolved through the loader of
        // ParcelableLoader's class.
        if (withClassLoader) {
            bundle.classLoader = ParcelableLoader::class.java.classLoader
        }
        with(key) {
            // Only an absent key yields null; a present key whose value reads as null throws.
            return if (bundle.containsKey(this)) {
                @Suppress("UNCHECKED_CAST")
                bundle.getParcelable<Parcelable>(this)
                    ?: error("can't get required parcelable $this")
            } else {
                null
            } as T
        }
    }

    override fun write(bundle: Bundle, value: T) {
        // Null is stored by leaving the key out, which read turns back into null.
        if (value != null) {
            bundle.putParcelable(key, value)
        }
    }
}
