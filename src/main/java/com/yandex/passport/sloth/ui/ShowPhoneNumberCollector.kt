/*
 * Forwards every string the flow emits, in emission order, to the ShowPhoneNumber event's
 * callback.
 */
package com.yandex.passport.sloth.ui

import com.yandex.passport.sloth.SlothEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShowPhoneNumberCollector(
    private val flow: Flow<String>,
    private val viewModel: SlothEvent.ShowPhoneNumber
) {
    /**
     * Returns only when the flow completes, and exceptions from the flow or the callback surface
     * here.
     */
    suspend fun collect() {
        flow.collect(PhoneNumberCollector(viewModel))
    }

    private class PhoneNumberCollector(private val viewModel: SlothEvent.ShowPhoneNumber) :
        FlowCollector<String> {
        override suspend fun emit(value: String) {
            viewModel.callback(value)
        }
    }
}
