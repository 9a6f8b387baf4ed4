package com.yandex.passport.internal.provider

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.methods.MethodRef
import com.yandex.passport.internal.methods.MethodResults

/**
 * Entry point of the passport process for the SDK's API calls: [call] rebuilds the method from
 * its name and Bundle, performs it and answers with the outcome Bundle. Android creates it
 * before Application.onCreate, so [isInPassportProcess] is known when the application starts.
 */
class InternalProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        isInPassportProcess = Application.getProcessName().endsWith(PROCESS_SUFFIX)
        return true
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        // Where the application runs in this same process, the SDK's own start runs on the first call.
        synchronized(InternalProvider) { if (PassportDi.component == null) componentStarter?.invoke() }
        if (PassportDi.component == null) {
            return MethodResults.toBundle(Result.failure(IllegalStateException("The SDK's component is not built")))
        }
        val ref = MethodRef.byName(method)
            ?: return MethodResults.toBundle(Result.failure(IllegalArgumentException("Unknown method $method")))
        val result = runCatching { ref.create(extras ?: Bundle()) }.fold(
            onSuccess = { apiMethod ->
                val dispatcher = PassportDi.getPassportProcessGlobalComponent().methodDispatcher
                if (dispatcher.isPresent) {
                    dispatcher.get().perform(apiMethod)
                } else {
                    Result.failure(UnsupportedOperationException("No performers for ${ref.name} in this build"))
                }
            },
            onFailure = { Result.failure(it) },
        )
        // A value that can't travel in a Bundle is answered as that failure (a throw here would
        // look like an absent provider to the client, which then retries).
        return runCatching { MethodResults.toBundle(result) }.getOrElse { MethodResults.toBundle(Result.failure(it)) }
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        private const val PROCESS_SUFFIX = ":passport"

        /** True in the passport process (the one this provider is declared to run in). */
        @JvmStatic
        var isInPassportProcess: Boolean = false
            private set

        /** Builds the SDK's component (the application's passport-process start), for a single process. */
        @Volatile
        @JvmStatic
        var componentStarter: (() -> Unit)? = null
    }
}
