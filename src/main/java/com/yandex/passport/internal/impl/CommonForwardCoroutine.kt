/*
 * Emits the given value to the collector unchanged, suspending until it is accepted.
 */
package com.yandex.passport.internal.impl

import kotlinx.coroutines.flow.FlowCollector

suspend fun commonForwardCoroutine(self: FlowCollector<Any?>, result: Any?) {
  self.emit(result)
}
