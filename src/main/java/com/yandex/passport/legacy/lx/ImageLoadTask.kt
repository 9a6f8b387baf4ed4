package com.yandex.passport.legacy.lx

import android.graphics.Bitmap
import java.util.concurrent.Callable
import tasks.TaskScheduler

/**
 * Loading one image: a [cached] bitmap if there is one, else the bytes of [source] decoded by
 * [decoder]; [onLoaded] sees each bitmap that was not cached. Runs on [scheduler]'s background
 * thread; [ImageLoadChain] starts it.
 */
class ImageLoadTask @JvmOverloads constructor(
    val source: Callable<ByteArray>,
    val decoder: ImageLoadSource,
    val scheduler: TaskScheduler,
    val cached: Callable<out Any?>? = null,
    val onLoaded: Callback<Bitmap>? = null,
) {

    /** Blocks; call on a background thread. */
    fun load(): Bitmap {
        (cached?.call() as Bitmap?)?.let { return it }
        val bitmap = decoder.decode(source.call())
        onLoaded?.onResult(bitmap)
        return bitmap
    }
}
