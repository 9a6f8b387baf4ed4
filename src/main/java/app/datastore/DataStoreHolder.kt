package app.datastore

import kotlin.jvm.functions.Function1 as l_2
import kotlinx.coroutines.CoroutineScope as E_2
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import android.content.Context

class DataStoreHolder(val produceMigrations: l_2<Context, List<DataMigration<Preferences>>>, val scope: E_2) {
    val storeName = "yandex-datastore"
    val lock = Any()
    @Volatile
    var cachedStore: DataStore<Preferences>? = null
}
