/*
 * Builds one of several objects on demand, chosen by an integer kind, from two injected providers.
 * For kinds 0 to 6, get passes the delegate's value as the first constructor argument and the
 * dependency provider's value as the second. Any other kind returns the delegate's value cast to
 * CommonImplementation. Kinds 0 to 6 construct a new object on every get.
 */
package com.yandex.passport.internal.push

import android.app.Activity
import com.yandex.passport.common.Clock
import com.yandex.passport.internal.common.CommonImplementation
import com.yandex.passport.internal.di.module.PassportModule
import com.yandex.passport.internal.features.ReportingFeature
import com.yandex.passport.internal.flags.FlagRepository
import com.yandex.passport.internal.properties.ProgressProperties
import com.yandex.passport.internal.report.ReportDispatcher
import com.yandex.passport.internal.report.reporters.FeatureFlagReporterQ
import com.yandex.passport.internal.report.reporters.FeatureReporter
import com.yandex.passport.internal.report.reporters.ProfileReporter
import com.yandex.passport.internal.sloth.performers.WebAuthNPerformer
import com.yandex.passport.internal.sloth.webauthn.WebAuthNClient
import com.yandex.passport.internal.ui.bouncer.BouncerViewModel2
import com.yandex.passport.internal.ui.bouncer.loading.LoadingUi
import com.yandex.passport.internal.ui.bouncer.loading.UiLoadingBinder
import com.yandex.passport.internal.ui.common.RoundaboutProgressItem
import com.yandex.passport.internal.ui.sloth.SlothUiDependenciesFactory
import com.yandex.passport.internal.ui.sloth.StandaloneSlothSlab
import com.yandex.passport.internal.ui.sloth.StandaloneWishConsumer

/**
 * Провайдер, создающий зависимость, выбранную по [kind].
 */
class PushDependencyProvider : s4.a_2<Any> {
    /**
     * Selects the branch in get; the second constructor fixes it at 7, which falls to the else
     * branch.
     */
    private val kind: Int
    /**
     * Holds a provider for kinds 0 to 6, but a PassportModule when the second constructor is used.
     */
    private val dependency: Any
    private val delegate: s4.a_2<*>

    /**
     * delegate2 must provide the type that the chosen kind's branch expects as its second
     * argument.
     */
    constructor(
        delegate1: s4.a_2<*>,
        delegate2: s4.a_2<*>,
        kind: Int
    ) {
        this.kind = kind
        delegate = delegate1
        dependency = delegate2
    }

    constructor(dependency: PassportModule, delegate: s4.a_2<*>) {
        kind = 7
        this.dependency = dependency
        this.delegate = delegate
    }

    /**
     * Every branch uses unchecked casts, so a provider that returns the wrong type throws
     * ClassCastException here rather than at construction.
     */
    override fun get(): Any = when (kind) {
        0 -> PushSubscriptionTimeDispatcher(
            delegate.get() as Clock,
            (dependency as s4.a_2<*>).get() as FlagRepository
        )
        1 -> FeatureFlagReporterQ(
            delegate.get() as ReportDispatcher,
            (dependency as s4.a_2<*>).get() as ReportingFeature
        )
        2 -> ProfileReporter(
            delegate.get() as ReportDispatcher,
            (dependency as s4.a_2<*>).get() as ReportingFeature
        )
        3 -> WebAuthNPerformer(
            delegate.get() as WebAuthNClient,
            (dependency as s4.a_2<*>).get() as FeatureReporter
        )
        4 -> UiLoadingBinder(
            delegate.get() as LoadingUi,
            (dependency as s4.a_2<*>).get() as BouncerViewModel2
        )
        5 -> RoundaboutProgressItem(
            delegate.get() as Activity,
            (dependency as s4.a_2<*>).get() as ProgressProperties
        )
        6 -> StandaloneSlothSlab(
            delegate.get() as SlothUiDependenciesFactory,
            (dependency as s4.a_2<*>).get() as StandaloneWishConsumer
        )
        else -> {
            val impl = delegate.get() as CommonImplementation
            impl
        }
    }
}
