/*
 * Runs one of two jobs chosen by type. With 0 the owner is an ImageLoadingClient: the url in
 * argument is fetched synchronously through its OkHttp client, and the whole body comes back as
 * bytes once the read length is checked against Content-Length. With any other type it builds a
 * BindPhoneSmsFragment whose arguments hold the owner as a BindPhoneTrack and the argument as the
 * phone confirmation result.
 */
package com.yandex.passport.internal.network.requester

import android.os.Bundle
import androidx.core.os.bundleOf
import com.yandex.passport.internal.network.response.ApiResponse
import com.yandex.passport.internal.ui.bind_phone.BindPhoneTrack
import com.yandex.passport.internal.ui.bind_phone.sms.BindPhoneSmsFragment
import com.yandex.passport.internal.util.UserAgent
import java.io.IOException
import java.util.concurrent.Callable
import okhttp3.Request

internal class DownloadCallable(private val owner: Any, private val type: Int, private val argument: Any) : Callable<Any> {
    @Throws(IOException::class)
    override fun call(): Any {
        return when (type) {
            // Downloads the whole body at the given url
            0 -> (owner as ImageLoadingClient).run {
                val request = Request.Builder().apply {
                    url(argument as String)
                    header("User-Agent", UserAgent.value)
                }.build()
                // execute blocks the calling thread until the response arrives, so call() must run
                // off the main thread.
                val response = client.newCall(request).execute()

                val body = checkNotNull(response.body) { "empty body" }
                val contentLength = body.contentLength()
                // A length above Int.MAX_VALUE cannot fit in one byte array, so it is rejected
                // before any bytes are read.
                if (contentLength > Int.MAX_VALUE) {
                    throw IOException("Cannot buffer entire body for content length: $contentLength")
                }
                val bytes = body.source().use {
                    it.readByteArray()
                }.also {
                    val numWeCannotTruncateTo = it.size.toLong()
                    // OkHttp reports -1 when the length is unknown, so only a known length must
                    // match the bytes read; for example, 500 declared but 480 read throws.
                    if (contentLength != -1L && contentLength != numWeCannotTruncateTo) {
                        throw IOException("Content-Length ($contentLength) and stream length ($numWeCannotTruncateTo) disagree")
                    }
                }
                bytes
            }
            // Creates the SMS confirmation fragment for the track and its result
            else -> BindPhoneSmsFragment().apply {
                arguments = Bundle().apply {
                    putAll(
                        bundleOf(
                            "track" to owner as BindPhoneTrack
                        )
                    )
                    putParcelable(
                        "phone_confirmation_result",
                        argument as ApiResponse.BindPhoneResponseResult
                    )
                }
            }
        }
    }
}
