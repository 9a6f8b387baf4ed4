/*
 * Collects error events and a shared loading flag from the interactions a screen binds, and
 * cancels their pending work when the view model is cleared. bindInteraction forwards each
 * interaction's result events to errors and its loading states to setLoading, which keeps a
 * counter behind progress. onCleared cancels both the subscriptions added through addCancelable
 * and the callbacks held by every bound interaction.
 */
package com.yandex.passport.internal.ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.yandex.passport.internal.interaction.BaseInteraction
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.util.EventLiveData
import com.yandex.passport.internal.ui.util.MainThreadLiveData
import com.yandex.passport.legacy.lx.Cancelable
import com.yandex.passport.legacy.lx.LegacySubscription
import com.yandex.passport.legacy.lx.ResultStore

open class BaseViewModel : ViewModel() {
    val errors = EventLiveData<UiError>()
    /**
     * Starts as false so observers see no loading before the first operation reports.
     */
    val progress = MainThreadLiveData<Boolean>().apply { value = false }

    private val cancelables = ArrayList<Cancelable>()
    private val interactions = ArrayList<BaseInteraction>()

    // Number of operations that are currently in progress
    private var pendingCount = 0

    private val resultStore = ResultStore()

    /**
     * Final, so subclasses cannot override this cleanup.
     */
    public final override fun onCleared() {
        cancelables.forEach { cancelable ->
            cancelable.cancel()
        }
        cancelables.clear()
        interactions.forEach { interaction ->
            interaction.callbacks.forEach { cancelable -> cancelable.cancel() }
            // Clearing after cancelling leaves the interaction holding no callbacks.
            interaction.callbacks.clear()
        }
    }

    open fun onSaveState(outState: Bundle) {
    }

    open fun onRestoreState(savedState: Bundle) {
    }

    fun addCancelable(cancelable: LegacySubscription) {
        cancelables.add(cancelable)
    }

    fun postError(error: UiError) {
        errors.postValue(error)
    }

    /**
     * Overlapping operations are counted: two true calls and one false leave the count at 1, so
     * progress stays true. A false at zero is ignored, so the count never goes negative.
     */
    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            pendingCount += 1
        } else if (pendingCount > 0) {
            pendingCount -= 1
        }
        progress.postValue(pendingCount > 0)
    }

    /**
     * The same instance is returned so a caller can bind and assign it in one expression.
     */
    fun <T : BaseInteraction> bindInteraction(interaction: T): T {
        interactions.add(interaction)
        interaction.resultEvents.observeForever(EventObserver<UiError> { error -> postError(error) })
        interaction.loadingState.observeForever(ValueObserver<Boolean> { loading -> setLoading(loading) })
        return interaction
    }

}
