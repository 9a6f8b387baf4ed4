/*
 * Wraps one storage object that each method casts to its own type: a map of base-URL overrides, a
 * d2.b_2 cleared under its lock, or a y2.p_2 whose field k goes into a parcel for a remote call.
 * getInstance keeps one shared instance.
 */
package app.settings

import android.content.Context
import com.yandex.passport.common.url.Url

class SettingsStore(storage: Any) : h2.m_2 {
    val storage: Any

    /**
     * Runs after init has stored the result of d2.b_2.a(context), then calls its b and c in that
     * order.
     */
    constructor(context: Context) : this(d2.b_2.a(context)) {
        (this.storage as d2.b_2).b()
        (this.storage as d2.b_2).c()
    }

    constructor(overrides: Map<*, *>) : this(overrides as Any)

    init {
        this.storage = storage
    }

    fun getBaseUrl(key: t4.h_2): String? {
        val baseUrl = (this.storage as Map<t4.h_2, *>)[key] as String?
        var s: String? = null
        if (baseUrl != null) {
            if (!P4.m_2.x(baseUrl)) {
                s = baseUrl
            }
            if (s != null) {
                if (!P4.e_2.I(s, "://")) {
                    s = "https://" + s
                }
                if (s != null) {
                    var url: Url? = Url(s)
                    if (!Url.isValid(s)) {
                        url = null
                    }
                    if (url != null) {
                        return url.urlString
                    }
                }
            }
        }
        return null
    }

    fun getOverrides(): Map<*, *> {
        return this.storage as Map<*, *>
    }

    /**
     * Holds this object's monitor and the storage lock together, and unlocks in finally so the
     * lock is released even if the edit throws.
     */
    @Synchronized
    fun clear() {
        val preferencesStorage = this.storage as d2.b_2
        val readWriteLock = preferencesStorage.a
        readWriteLock.lock()
        try {
            preferencesStorage.b.edit().clear().apply()
        } finally {
            readWriteLock.unlock()
        }
    }

    override fun g(client: Any?, source: Any?) {
        val remoteClient = client as y2.q_2
        val taskSource = source as J2.i_2
        val api = this.storage as y2.p_2
        val callback = y2.m_2(taskSource)
        val service = remoteClient.A() as y2.f
        val parcel = service.e()
        val ignored = y2.t_2.a
        parcel.writeStrongBinder(callback)
        parcel.writeString(api.k)
        service.g(parcel, 2)
    }

    companion object {
        var instance: SettingsStore? = null

        /**
         * Both the companion's monitor and the class lock guard the check, so concurrent first
         * calls create only one instance, always built from the application context.
         */
        @Synchronized
        fun getInstance(context: Context): SettingsStore {
            val applicationContext = context.applicationContext
            synchronized(SettingsStore::class.java) {
                val current = instance
                if (current == null) {
                    val newInstance = SettingsStore(applicationContext)
                    instance = newInstance
                    return newInstance
                }
                return current
            }
        }
    }
}
