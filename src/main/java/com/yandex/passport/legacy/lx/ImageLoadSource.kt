package com.yandex.passport.legacy.lx

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.IOException
import java.util.concurrent.Callable

/**
 * Where an image comes from: [call] fetches its bytes through [download] (e.g. a
 * network.requester.DownloadCallable) and [decode] turns them into a bitmap.
 */
class ImageLoadSource(private val download: Callable<out Any?>) : Callable<ByteArray> {

    override fun call(): ByteArray = download.call() as ByteArray

    @Throws(IOException::class)
    fun decode(bytes: ByteArray): Bitmap =
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: throw IOException("not an image (${bytes.size} bytes)")
}
