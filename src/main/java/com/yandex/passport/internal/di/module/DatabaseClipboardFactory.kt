/*
 * Selects by caseIndex among three bindings from a single source. Case 0 wraps a DatabaseHelper in
 * a new DatabaseAccessor. Case 1 and every other index return the source's ClipboardControllerImpl
 * or SlothStringRepository as is, only checking its type.
 */
package com.yandex.passport.internal.di.module

import com.yandex.passport.internal.clipboard.ClipboardControllerImpl
import com.yandex.passport.internal.database.DatabaseAccessor
import com.yandex.passport.internal.database.DatabaseHelper
import com.yandex.passport.internal.ui.sloth.SlothStringRepository

/** Provider whose binding is picked by [caseIndex]. */
public class DatabaseClipboardFactory(
    private val owner: Any,
    private val provider: s4.a_2<Any>,
    private val caseIndex: Int
) : s4.a_2<Any> {
    override fun get(): Any {
        return when (caseIndex) {
            0 -> run {
                val helper = provider.get() as DatabaseHelper
                DatabaseAccessor(helper)
            }
            1 -> run {
                // No new object is made here, so any sharing of this instance is decided by the
                // source.
                val clipboard = provider.get() as ClipboardControllerImpl
                clipboard
            }
            else -> run {
                val stringRepository = provider.get() as SlothStringRepository
                stringRepository
            }
        }
    }
}
