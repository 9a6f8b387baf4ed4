package com.yandex.passport.internal.methods.requester

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.methods.MethodResults
import kotlinx.coroutines.delay

/**
 * Sends method calls from the application's process to the passport process's content provider
 * and returns their outcome. A call that gets no answer (the provider process is starting or
 * was killed) is retried after each of [BackoffDelays.delays].
 */
class MethodRequester(private val context: Context) {

    private val uri: Uri get() = Uri.parse("content://" + authority(context))

    suspend fun request(method: ApiMethod): Result<Any?> {
        var lastError: Throwable? = null
        for (pause in BackoffDelays.delays) {
            if (pause > 0) delay(pause.toLong())
            val answer: Bundle? = try {
                context.contentResolver.call(uri, method.name, null, method.toBundle())
            } catch (e: RuntimeException) {
                lastError = e
                null
            }
            if (answer != null) return MethodResults.fromBundle(answer)
        }
        return Result.failure(lastError ?: IllegalStateException("The passport process did not answer ${method.name}"))
    }

    companion object {
        /** Authority of the passport process's provider for this application. */
        @JvmStatic
        fun authority(context: Context): String = context.packageName + ".passport.InternalProvider"
    }
}
