/*
 * Emits each value to the collector unchanged, without casting or mapping.
 */
package com.yandex.passport.internal.impl

import kotlinx.coroutines.flow.FlowCollector

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun PassThroughCoroutine(collector: FlowCollector<Any?>, value: Any?) {
    collector.emit(value)
}
