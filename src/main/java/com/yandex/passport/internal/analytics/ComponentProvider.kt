/*
 * Builds the object chosen by id, either wrapping or casting the single dependency held by
 * provider. Ids 0 to 6 each pick one type, and any other id builds a SlothUrlProvider. Each get()
 * call reads provider again, so every call returns a freshly built object, except id 1, which
 * returns the provider's value itself.
 */
package com.yandex.passport.internal.analytics

import android.app.Activity
import android.content.Context
import com.yandex.passport.internal.flags.experiments.ExperimentsOverrides
import com.yandex.passport.internal.report.ReportDispatcher
import com.yandex.passport.internal.report.reporters.DispatcherReporter
import com.yandex.passport.internal.report.reporters.FlagReporter
import com.yandex.passport.internal.storage.datastore.DataStoreManagerImpl
import com.yandex.passport.internal.ui.bouncer.model.middleware.ProcessEventActor
import com.yandex.passport.internal.ui.bouncer.roundabout.RoundaboutPresenter
import com.yandex.passport.internal.ui.challenge.delete.DeleteForeverSlothSlab
import com.yandex.passport.internal.ui.challenge.delete.DeleteForeverSlothUi
import com.yandex.passport.sloth.data.SlothParams
import com.yandex.passport.sloth.url.SlothUrlProvider
import javax.inject.Provider

/**
 * [id] selects which object is built from the value of [provider].
 */
class ComponentProvider<T>(val provider: Provider<*>, val id: Int): Provider<T> {

    /**
     * The result is cast to T unchecked. If provider holds the wrong type for the id, the inner
     * cast throws ClassCastException; a T that does not match the id fails only where the caller
     * uses the value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(): T {
        return when (id) {
            0 -> DomikStatefulReporter(provider.get() as AnalyticsTrackerWrapper)
            1 -> provider.get() as DataStoreManagerImpl
            2 -> ExperimentsOverrides(provider.get() as Context)
            3 -> DispatcherReporter(provider.get() as ReportDispatcher)
            4 -> ProcessEventActor(provider.get() as FlagReporter)
            5 -> RoundaboutPresenter(provider.get() as Activity)
            6 -> DeleteForeverSlothUi(provider.get() as DeleteForeverSlothSlab)
            else -> SlothUrlProvider(provider.get() as SlothParams)
        } as T
    }
}
