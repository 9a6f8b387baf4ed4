/*
 * Holds two values whose types depend on the method called. a_6 opens authUri through the browser
 * helper with the context. c removes key from b on the H_2 while holding its lock and returns the
 * task unchanged. execute passes secondary to Q.
 */
package app.bind

import S1.q_2
import T3.H_2
import android.content.Context
import android.net.Uri
import com.google.android.gms.tasks.Task

class UriLauncher(val primary: Any, val secondary: Any) : U1.b_2.a_2<Any?>, J2.a_2<Any?, Any?>,
    com.yandex.passport.legacy.lx.h_2<Any?, Any?> {
    override fun a_6(o: Any?): Any? {
        val context = primary as Context
        val authUri = secondary as Uri
        return com.yandex.passport.internal.ui.browser.a_2.a(context, authUri, null, false)
    }

    override fun c(task: Task<Any?>): Any? {
        val deduplicator = primary as H_2
        val key = secondary as String
        synchronized(deduplicator) {
            deduplicator.b.remove(key)
            return task
        }
    }

    override fun execute(): Any? {
        return (primary as q_2).c.Q(secondary as M1.s_2 as M1.j_2)
    }
}
