/*
 * Carries a migrations factory, a coroutine scope, a fixed store name, a lock object and a
 * volatile field for caching one preferences DataStore.
 */
package app.datastore

import kotlinx.coroutines.CoroutineScope
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import android.content.Context

class DataStoreHolder(val produceMigrations: (Context) -> List<DataMigration<Preferences>>, val scope: CoroutineScope) {
    val storeName = "yandex-datastore"
    val lock = Any()
    @Volatile
    var cachedStore: DataStore<Preferences>? = null
}
