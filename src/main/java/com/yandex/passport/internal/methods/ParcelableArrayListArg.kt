package com.yandex.passport.internal.methods

import android.os.Bundle
import android.os.Parcelable
import com.yandex.passport.internal.util.ParcelableLoader
import java.util.ArrayList

/**
 * Helper that makes it easier to create params of type [List] of [Parcelable].
 *
 * @property withClassLoader indicates whether to use bundle's classloader while reading params in [read]
 */
internal open class ParcelableArrayListArg<T : Parcelable>(
    override val key: String
) : MethodSerializer<List<T>> {
    val withClassLoader: Boolean = false

    override fun read(bundle: Bundle): List<T> = with(key) {
        if (withClassLoader) {
            bundle.classLoader = ParcelableLoader::class.java.classLoader
        }
        // A missing key or a null list throws, so this argument is always required.
        bundle.getParcelableArrayList<T>(this)
            ?: error("can't get required parcelable array list $this")
    }

    override fun write(bundle: Bundle, value: List<T>) {
        // Copied into an ArrayList because Bundle stores only ArrayList, not an arbitrary List.
        bundle.putParcelableArrayList(key, ArrayList(value))
    }
}
