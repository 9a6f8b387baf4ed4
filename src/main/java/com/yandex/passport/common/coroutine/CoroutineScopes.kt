package com.yandex.passport.common.coroutine

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/** A scope whose job survives the failure of its children. */
fun createCoroutineScope(context: CoroutineContext): CoroutineScope =
    CoroutineScope(SupervisorJob() + context)

/**
 * Process-wide scopes: [global] lives as long as the process, on the default dispatcher;
 * [scope] is the same scope under the name some callers use.
 */
@Singleton
class CoroutineScopes @Inject constructor(dispatchers: CoroutineDispatchers) {
    val global: CoroutineScope = createCoroutineScope(dispatchers.default)
    val scope: CoroutineScope get() = global
}
