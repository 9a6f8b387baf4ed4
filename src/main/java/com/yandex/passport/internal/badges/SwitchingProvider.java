/*
 * A Provider that builds either a BadgesStorage (id 0) or, for any other id, a
 * CorruptedAccountRepairer, from the same four positional provider slots. get makes a new object
 * on every call, reading each slot in order and casting it to the constructor parameter at that
 * position.
 */
package com.yandex.passport.internal.badges;

import android.content.Context;

import com.yandex.passport.common.Time;
import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.internal.analytics.EventReporter;
import com.yandex.passport.internal.core.accounts.AccountsUpdater;
import com.yandex.passport.internal.core.accounts.CorruptedAccountRepairer;
import com.yandex.passport.internal.database.LegacyDatabaseHelper;
import com.yandex.passport.internal.network.client.ClientChooser;
import com.yandex.passport.internal.report.reporters.BadgeReporter;

import javax.inject.Provider;

public final class SwitchingProvider implements Provider {
    /**
     * 0 selects BadgesStorage; all other values select the repairer.
     */
    public final int $id;
    /**
     * provider1 yields a Context for id 0 but an AccountsUpdater otherwise, and likewise for the
     * other slots.
     */
    public final Provider provider1;
    public final Provider provider2;
    public final Provider provider3;
    public final Provider provider4;

    /**
     * The id is the last argument; slots are stored unchecked, so a wrong type only fails as a
     * ClassCastException in get.
     */
    public SwitchingProvider(Provider provider, Provider provider2, Provider provider3, Provider provider4, int i) {
        this.$id = i;
        this.provider1 = provider;
        this.provider2 = provider2;
        this.provider3 = provider3;
        this.provider4 = provider4;
    }

    @Override // s4.Provider
    public final Object get() {
        Object badgesStorage;
        switch (this.$id) {
            case 0:
                badgesStorage = new BadgesStorage((Context) this.provider1.get(), (CoroutineDispatchers) this.provider2.get(), (Time) this.provider3.get(), (BadgeReporter) this.provider4.get());
                return badgesStorage;
            default:
                badgesStorage = new CorruptedAccountRepairer((AccountsUpdater) this.provider1.get(), (ClientChooser) this.provider2.get(), (LegacyDatabaseHelper) this.provider3.get(), (EventReporter) this.provider4.get());
                return badgesStorage;
        }
    }
}
