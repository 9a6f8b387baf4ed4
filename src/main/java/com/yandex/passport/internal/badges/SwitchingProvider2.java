/*
 * A Provider that, by id, builds an UpdateBadgesConfigUseCase (0), an AccountUpgrader (1) or, for
 * any other id, an AuthorizeByPasswordUseCase. All three take CoroutineDispatchers first, so
 * provider1 has that role for every id, while the other three slots change type with the branch.
 * Each get call reads all four providers and returns a new instance without caching.
 */
package com.yandex.passport.internal.badges;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.internal.core.accounts.AccountProvider;
import com.yandex.passport.internal.network.backend.requests.AuthorizeByPasswordRequest;
import com.yandex.passport.internal.network.backend.requests.GetBadgesSpecificationRequest;
import com.yandex.passport.internal.properties.Properties;
import com.yandex.passport.internal.report.reporters.BadgeReporter;
import com.yandex.passport.internal.report.reporters.FeatureGateReporter;
import com.yandex.passport.internal.upgrader.AccountUpgrader;
import com.yandex.passport.internal.upgrader.UpgradeHelper;
import com.yandex.passport.internal.usecase.AccountImportUseCase;
import com.yandex.passport.internal.usecase.authorize.AuthorizeByPasswordUseCase;

import javax.inject.Provider;

public final class SwitchingProvider2 implements Provider {
    /**
     * 0 and 1 are explicit cases; every other value, negative ones included, builds
     * AuthorizeByPasswordUseCase.
     */
    public final int $id;
    public final Provider provider1;
    public final Provider provider2;
    public final Provider provider3;
    public final Provider provider4;

    /**
     * The id is the last argument; slots are stored unchecked, so a slot with the wrong type only
     * fails as a ClassCastException in get.
     */
    public SwitchingProvider2(Provider provider, Provider provider2, Provider provider3, Provider provider4, int i) {
        this.$id = i;
        this.provider1 = provider;
        this.provider2 = provider2;
        this.provider3 = provider3;
        this.provider4 = provider4;
    }

    @Override // s4.Provider
    public final Object get() {
        Object updateBadgesConfigUseCase;
        switch (this.$id) {
            case 0:
                // For id 0, provider2 must supply a BadgesStorage and provider3 a
                // GetBadgesSpecificationRequest.
                updateBadgesConfigUseCase = new UpdateBadgesConfigUseCase((CoroutineDispatchers) this.provider1.get(), (BadgesStorage) this.provider2.get(), (GetBadgesSpecificationRequest) this.provider3.get(), (BadgeReporter) this.provider4.get());
                return updateBadgesConfigUseCase;
            case 1:
                // For id 1 the same slots instead supply an UpgradeHelper, an AccountProvider and
                // a FeatureGateReporter.
                updateBadgesConfigUseCase = new AccountUpgrader((CoroutineDispatchers) this.provider1.get(), (UpgradeHelper) this.provider2.get(), (AccountProvider) this.provider3.get(), (FeatureGateReporter) this.provider4.get());
                return updateBadgesConfigUseCase;
            default:
                updateBadgesConfigUseCase = new AuthorizeByPasswordUseCase((CoroutineDispatchers) this.provider1.get(), (AccountImportUseCase) this.provider2.get(), (AuthorizeByPasswordRequest) this.provider3.get(), (com.yandex.passport.internal.properties.Properties) this.provider4.get());
                return updateBadgesConfigUseCase;
        }
    }
}
