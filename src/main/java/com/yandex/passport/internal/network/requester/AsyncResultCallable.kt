/*
 * Runs one of two jobs chosen by type: 0 reads a cached bitmap by key from an ImageLoadingClient,
 * and any other value builds a PasswordFragment for an AuthTrack, passing false and the optional
 * UiError. The target and argument must match the chosen type.
 */
package com.yandex.passport.internal.network.requester

import android.graphics.Bitmap
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.password.PasswordFragment
import java.util.concurrent.Callable

internal class AsyncResultCallable(private val target: Any, private val type: Int, private val argument: Any?) :
    Callable<Any?> {
    override fun call(): Any? {
        return when (type) {
            0 -> (target as ImageLoadingClient).bitmapCache.get(argument as String) as Bitmap?
            else -> PasswordFragment.create(target as AuthTrack, false, argument as UiError?)
        }
    }

}
