/*
 * Bundles a private preferences file with flags, a clock and dispatchers, and exposes one suspend
 * update that runs a poll-tracking continuation on the IO dispatcher.
 */
package com.yandex.passport.internal.link_auth

import android.content.Context
import android.content.SharedPreferences
import com.yandex.passport.common.Clock
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.flags.FlagRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class PollingConfig(context: Context, coroutineDispatchers: CoroutineDispatchers, flagRepository: FlagRepository, clock: Clock) {
    private val coroutineDispatchers: CoroutineDispatchers
    private val flagRepository: FlagRepository
    @JvmField
    val sharedPreferences: SharedPreferences
    private val clock: Clock

    init {
        // The "polling" preferences file is readable only by
        // this app.
        this.sharedPreferences = context.getSharedPreferences("polling", Context.MODE_PRIVATE)
        this.coroutineDispatchers = coroutineDispatchers
        this.flagRepository = flagRepository
        this.clock = clock
    }

    /** Counts one more poll in the day and ten-minute windows (see PollingStorageUpdateContinuation). */
    suspend fun update() {
        // The continuation is cast to the suspend block type that withContext expects; the
        // compiler cannot verify that generic function type.
        @Suppress("UNCHECKED_CAST")
        val block = PollingStorageUpdateContinuation(this, null) as suspend CoroutineScope.() -> Unit
        // update returns only after the block finishes on the IO dispatcher.
        withContext(coroutineDispatchers.io, block)
    }
}
