package com.yandex.passport.internal.di.module

import android.content.ClipboardManager
import android.content.Context
import com.yandex.passport.internal.database.LegacyDatabaseHelper

/** Provider whose binding is picked by [caseIndex]. */
public class ClipboardFactory(
    private val owner: Any,
    private val provider: s4.a_2<Any?>,
    private val caseIndex: Int
) : s4.a_2<Any?> {
    override fun get(): Any? {
        return when (caseIndex) {
            0 -> run {
                val context = provider.get() as Context
                LegacyDatabaseHelper(context)
            }
            else -> run {
                val context = provider.get() as Context
                // The cast keeps the result nullable, which is why this class's provider type is
                // Any?. Callers of this binding must accept null.
                C.a_2.b_2.b(context, ClipboardManager::class.java) as ClipboardManager?
            }
        }
    }
}
