package com.yandex.passport.internal.network.requester

import android.graphics.Bitmap
import android.util.LruCache
import com.yandex.passport.internal.interaction.ResultCallback
import com.yandex.passport.legacy.lx.Callback
import com.yandex.passport.legacy.lx.ImageLoadSource
import com.yandex.passport.legacy.lx.ImageLoadTask
import okhttp3.OkHttpClient
import tasks.TaskScheduler

/**
 * Loads pictures (avatars, client logos, captchas) over [client], keeping the decoded ones in
 * [bitmapCache] by url. Start the task [loadImage] returns with a legacy.lx.ImageLoadChain.
 */
class ImageLoadingClient(val client: OkHttpClient) {

    val bitmapCache = LruCache<String, Bitmap>(CACHE_SIZE)

    /** The cached bitmap of [url], else its download (DownloadCallable type 0), cached once decoded. */
    fun loadImage(url: String): ImageLoadTask {
        val source = ImageLoadSource(DownloadCallable(this, 0, url))
        return ImageLoadTask(
            source,
            source,
            TaskScheduler(),
            AsyncResultCallable(this, 0, url),
            Callback { bitmap -> ResultCallback(this, 1, url).accept(bitmap) }
        )
    }

    private companion object {
        /** Pictures kept in memory. */
        const val CACHE_SIZE = 30
    }
}
