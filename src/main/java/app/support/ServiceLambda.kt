package app.support

import app.slab.WebPresenterBase

// Function whose behaviour is selected by [spec]; [value] is what the chosen behaviour works on.
class ServiceLambda(
    val spec: Int,
    val value: Any,
) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? = when (spec) {
        0 -> {
            (value as MutableMap<String, String>)["-service"] = p0 as String
            Unit
        }
        1 -> {
            // The store is unregistered whether or not an error arrived; the error, when present,
            // is published first.
            val error = p0 as Throwable?
            if (error != null) {
                (value as b0.p_2<Any?>).h.setValue(b0.i_2(error))
            }
            // Unregister the file of this store
            synchronized(b0.p_2.l) {
                b0.p_2.k.remove((value as b0.p_2<*>).c().absolutePath)
            }
            Unit
        }
        // Reference identity (===), not equals, decides the match.
        2 -> (p0 as com.yandex.passport.internal.account.k_2).H() === value as com.yandex.passport.api.l_2
        3 -> {
            (value as com.yandex.passport.internal.ui.base.i_2).k(p0 as Boolean)
            Unit
        }
        else -> (value as s4.a_2<*>).get() as WebPresenterBase
    }
}
