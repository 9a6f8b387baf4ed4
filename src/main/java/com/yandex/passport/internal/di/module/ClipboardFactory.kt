/*
 * Turns a Context from the injected source into either a LegacyDatabaseHelper (case 0) or the
 * system ClipboardManager (any other index), with the choice fixed by caseIndex.
 */
package com.yandex.passport.internal.di.module

import android.content.ClipboardManager
import android.content.Context
import androidx.core.content.ContextCompat
import com.yandex.passport.internal.database.LegacyDatabaseHelper

/** Provider whose binding is picked by [caseIndex]. */
public class ClipboardFactory(
    private val owner: Any,
    private val provider: javax.inject.Provider<Any?>,
    private val caseIndex: Int
) : javax.inject.Provider<Any?> {
    override fun get(): Any? {
        return when (caseIndex) {
            0 -> run {
                val context = provider.get() as Context
                LegacyDatabaseHelper(context)
            }
            else -> run {
                val context = provider.get() as Context
                // The result is typed as nullable because ContextCompat.getSystemService returns
                // null when the service is unavailable, so users of this case must handle null.
                ContextCompat.getSystemService(context, ClipboardManager::class.java) as ClipboardManager?
            }
        }
    }
}
