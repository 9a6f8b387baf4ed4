/*
 * Builds one of four two-argument objects each time get() is called, chosen by a switch id fixed
 * in the constructor. get() reads the first provider and then the second, and casts their results
 * to the types the chosen case needs. Nothing is cached, so every call creates a new object.
 */
package com.yandex.passport.internal.common;

import android.app.Activity;
import android.content.Context;

import com.yandex.passport.internal.features.ReportingFeature;
import com.yandex.passport.internal.properties.Properties;
import com.yandex.passport.internal.report.reporters.ClientReporter;
import com.yandex.passport.internal.report.reporters.MessageReporter;
import com.yandex.passport.internal.report.ReportDispatcher;
import com.yandex.passport.internal.ui.bouncer.BouncerViewModel2;
import com.yandex.passport.internal.ui.bouncer.roundabout.items.BadgedChildSlab;

public final class SwitchingFactory implements javax.inject.Provider {

    // Selects which object get() creates.
    public final int switchId;

    public final javax.inject.Provider firstProvider;

    public final javax.inject.Provider secondProvider;

    public SwitchingFactory(javax.inject.Provider firstProvider, javax.inject.Provider secondProvider, int switchId) {
        this.switchId = switchId;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public final Object get() {
        // Ids 0, 1 and 2 each pick their own case, and any other id, negatives included, builds a
        // BadgedChildSlab. A provider whose result does not fit the cast for the chosen case fails
        // here with ClassCastException, not at construction.
        switch (this.switchId) {
            case 0:
                return new ContextProperties((Context) this.firstProvider.get(), (Properties) this.secondProvider.get());
            case 1:
                return new MessageReporter((ReportDispatcher) this.firstProvider.get(), (ReportingFeature) this.secondProvider.get());
            case 2:
                return new ClientReporter((ReportDispatcher) this.firstProvider.get(), (ReportingFeature) this.secondProvider.get());
            default:
                return new BadgedChildSlab((Activity) this.firstProvider.get(), (BouncerViewModel2) this.secondProvider.get());
        }
    }
}
