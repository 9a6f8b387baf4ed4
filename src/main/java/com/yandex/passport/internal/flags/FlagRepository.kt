package com.yandex.passport.internal.flags

import com.yandex.passport.internal.flags.experiments.ExperimentsHolder
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Reads feature flags: the raw text a flag's key has in the stored experiments/config, parsed by
 * the flag; the flag's default when the key is absent.
 */
@Singleton
class FlagRepository @Inject constructor(val store: ExperimentsHolder) {

    operator fun <T> get(flag: Flag<T>): T {
        val raw = store.values.map[flag.key] ?: return flag.defaultValue
        return flag.parse(raw.toString())
    }
}
