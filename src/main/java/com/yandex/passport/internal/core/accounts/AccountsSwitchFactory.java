/*
 * Creates either an AccountsRemover or a LoadingController from four untyped providers, chosen by
 * the switch id fixed at construction. Each get() call reads all four providers once and builds a
 * new object. The casts decide what each provider must supply for the chosen id, and a mismatch
 * throws ClassCastException.
 */
package com.yandex.passport.internal.core.accounts;

import android.app.Activity;
import android.content.Context;

import com.yandex.passport.internal.analytics.EventReporter;
import com.yandex.passport.internal.properties.LoginProperties;
import com.yandex.passport.internal.properties.ProgressProperties;
import com.yandex.passport.internal.properties.Properties;
import com.yandex.passport.internal.ui.bouncer.loading.LoadingController;

public final class AccountsSwitchFactory implements javax.inject.Provider {

    // Selects which object get() creates.
    public final int switchId;

    public final javax.inject.Provider firstProvider;

    public final javax.inject.Provider secondProvider;

    public final javax.inject.Provider thirdProvider;

    public final javax.inject.Provider fourthProvider;

    public AccountsSwitchFactory(javax.inject.Provider firstProvider, javax.inject.Provider secondProvider, javax.inject.Provider thirdProvider, javax.inject.Provider fourthProvider, int switchId) {
        this.switchId = switchId;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }

    @Override
    public final Object get() {
        // Only id 0 builds the remover, and every other id builds the loading controller.
        switch (this.switchId) {
            case 0:
                return new AccountsRemover((Context) this.firstProvider.get(), (AccountsSyncState) this.secondProvider.get(), (AccountsUpdater) this.thirdProvider.get(), (EventReporter) this.fourthProvider.get());
            default:
                // The providers are read first to fourth before construction. LoadingController
                // takes the fourth provider's LoginProperties as its second argument, so here
                // provider order and argument order differ.
                Activity activity = (Activity) this.firstProvider.get();
                ProgressProperties progressProperties = (ProgressProperties) this.secondProvider.get();
                Properties properties = (Properties) this.thirdProvider.get();
                LoginProperties loginProperties = (LoginProperties) this.fourthProvider.get();
                return new LoadingController(activity, loginProperties, progressProperties, properties);
        }
    }
}
