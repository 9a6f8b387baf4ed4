/*
 * Merges four single-value factories into one class, picked by kind. The stored source is cast to
 * BouncerDependencies2, DeleteChallenge, DomikDiParams or SlothDependencies. One field of it is
 * passed to E4.f.e and returned.
 */
package com.yandex.passport.internal.ui.bouncer;

import com.yandex.passport.internal.account.AccountList;
import com.yandex.passport.internal.properties.LoginProperties;
import com.yandex.passport.internal.properties.ProgressProperties;
import com.yandex.passport.internal.ui.challenge.delete.DeleteChallenge;
import com.yandex.passport.internal.ui.domik.di.DomikDiParams;
import com.yandex.passport.sloth.dependencies.FeatureChecker;
import com.yandex.passport.sloth.dependencies.SlothDependencies;

public final class BouncerPropertyProvider implements s4.a_2 {

    // Selects which of the merged factories this instance acts as.
    public final int kind;
    /**
     * Must be the holder type the kind expects; otherwise get() throws ClassCastException at the
     * cast.
     */
    public final Object source;

    public BouncerPropertyProvider(int kind, Object obj) {
        this.kind = kind;
        this.source = obj;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        Object obj = this.source;
        switch (kind) {
            case 0:
                LoginProperties loginProperties = ((BouncerDependencies2) obj).properties;
                E4.f.e(loginProperties);
                return loginProperties;
            case 1:
                ProgressProperties progressProperties = ((DeleteChallenge) obj).progressProperties;
                E4.f.e(progressProperties);
                return progressProperties;
            case 2:
                // Kind 2 returns the accountStorage field, which is typed as AccountList.
                AccountList accountList = ((DomikDiParams) obj).accountStorage;
                E4.f.e(accountList);
                return accountList;
            default:
                // Taken for every kind other than 0, 1 and 2, so the source must then be a
                // SlothDependencies.
                FeatureChecker featureChecker = ((SlothDependencies) obj).featureChecker;
                E4.f.e(featureChecker);
                return featureChecker;
        }
    }
}
