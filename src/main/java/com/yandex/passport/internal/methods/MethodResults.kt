/*
 * Carries a method's Result across processes as a Bundle: toBundle writes either the exception or
 * a kind tag plus, for a value, the value under a type-specific putter, and fromBundle reads the
 * exception first and then the kind tag. Both sides must agree on the keys and kind strings below.
 */
package com.yandex.passport.internal.methods

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * How a method's outcome crosses back from the passport process: the value under [KEY_RESULT]
 * (absent for Unit or null, told apart by [KEY_KIND]), or the failure under [KEY_EXCEPTION].
 */
object MethodResults {
    const val KEY_RESULT = "result"
    const val KEY_KIND = "result-kind"
    const val KEY_EXCEPTION = "exception"

    private const val KIND_UNIT = "unit"
    private const val KIND_NULL = "null"
    private const val KIND_VALUE = "value"

    fun toBundle(result: Result<Any?>): Bundle {
        val bundle = Bundle()
        result.fold(
            onSuccess = { value -> putValue(bundle, value) },
            onFailure = { error -> bundle.putSerializable(KEY_EXCEPTION, error) },
        )
        return bundle
    }

    private fun putValue(bundle: Bundle, value: Any?) {
        when (value) {
            // Unit is matched before the typed branch, so a Unit result stores only its kind and
            // fromBundle rebuilds Unit from it.
            Unit -> bundle.putString(KEY_KIND, KIND_UNIT)
            // Only the kind is stored; fromBundle's else branch also yields null, so a bundle with
            // no kind reads as null too.
            null -> bundle.putString(KEY_KIND, KIND_NULL)
            else -> {
                bundle.putString(KEY_KIND, KIND_VALUE)
                // Order matters: Bundle is checked before Parcelable because a Bundle is
                // Parcelable, and every List element is cast to Parcelable, so a list holding
                // anything else throws here.
                when (value) {
                    is Boolean -> bundle.putBoolean(KEY_RESULT, value)
                    is Int -> bundle.putInt(KEY_RESULT, value)
                    is Long -> bundle.putLong(KEY_RESULT, value)
                    is String -> bundle.putString(KEY_RESULT, value)
                    is Bundle -> bundle.putBundle(KEY_RESULT, value)
                    is Parcelable -> bundle.putParcelable(KEY_RESULT, value)
                    is List<*> -> bundle.putParcelableArrayList(KEY_RESULT, ArrayList(value.map { it as Parcelable }))
                    is Serializable -> bundle.putSerializable(KEY_RESULT, value)
                    else -> throw IllegalArgumentException("Can't pass a result of type ${value.javaClass.name}")
                }
            }
        }
    }

    /** The outcome in [bundle]; a missing bundle is a failure. */
    fun fromBundle(bundle: Bundle?): Result<Any?> {
        if (bundle == null) return Result.failure(IllegalStateException("No result from the passport process"))
        // Lets Parcelable and Serializable classes of this module be unmarshalled when the value
        // is read.
        bundle.classLoader = MethodResults::class.java.classLoader
        @Suppress("DEPRECATION")
        val error = bundle.getSerializable(KEY_EXCEPTION) as? Throwable
        // An exception wins over any kind tag because it is checked first.
        if (error != null) return Result.failure(error)
        return when (bundle.getString(KEY_KIND)) {
            KIND_UNIT -> Result.success(Unit)
            // bundle.get returns the value with whatever type toBundle put.
            KIND_VALUE -> @Suppress("DEPRECATION") Result.success(bundle.get(KEY_RESULT))
            else -> Result.success(null)
        }
    }
}
