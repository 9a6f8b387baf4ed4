package com.yandex.passport.internal.flags.experiments

import javax.inject.Inject
import javax.inject.Singleton

/** Flag values (key to raw text) received from the backend config and experiments. */
class SavedExperiments(val map: Map<String, Any?>) {
    fun asMap(): Map<String, Any?> = map
}

/** Holds the current [SavedExperiments]; replaced as a whole when new values arrive. */
@Singleton
class ExperimentsHolder @Inject constructor() {

    @Volatile
    var values: SavedExperiments = SavedExperiments(emptyMap())
        private set

    fun update(map: Map<String, Any?>) {
        values = SavedExperiments(HashMap(map))
    }
}
