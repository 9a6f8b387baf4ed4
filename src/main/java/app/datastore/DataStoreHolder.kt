package app.datastore

import H4.l_2
import R4.E_2
import android.content.Context

class DataStoreHolder(val produceMigrations: l_2<Context, List<b0.c_2<e0.c_2>>>, val scope: E_2) {
    val storeName = "yandex-datastore"
    val lock = Any()
    @Volatile
    var cachedStore: e0.b_2? = null
}
