/*
 * Emits true only for an OperationResult.Success result; any other value, null included, emits
 * false.
 */
package com.yandex.passport.internal.impl

import kotlinx.coroutines.flow.FlowCollector

suspend fun commonSuccessCoroutine(self: FlowCollector<Any?>, result: Any?) {
  val success = result is com.yandex.passport.api.OperationResult.Success
  self.emit(success)
}
