/*
 * Merges three factories into one class, picked by kind. Kind 0 returns the progress properties of
 * a BouncerDependencies2. Kind 1 builds account-deletion SlothParams from a DeleteChallenge. Any
 * other kind returns the account permission checker of a SlothDependencies.
 */
package com.yandex.passport.internal.ui.bouncer;

import com.yandex.passport.common.properties.SlothFlags;
import com.yandex.passport.internal.properties.DeleteAccountProperties;
import com.yandex.passport.internal.properties.ProgressProperties;
import com.yandex.passport.internal.sloth.SlothMappers;
import com.yandex.passport.internal.ui.challenge.delete.DeleteChallenge;
import com.yandex.passport.sloth.data.SlothMode;
import com.yandex.passport.sloth.data.SlothParams;
import com.yandex.passport.sloth.dependencies.AccountPermissionChecker;
import com.yandex.passport.sloth.dependencies.SlothDependencies;

public final class BouncerSlothDataProvider implements s4.a_2 {

    // Selects which of the merged factories this instance acts as.
    public final int kind;
    /**
     * Must match the kind: BouncerDependencies2, DeleteChallenge or SlothDependencies.
     */
    public final Object source;

    public BouncerSlothDataProvider(int kind, Object obj) {
        this.kind = kind;
        this.source = obj;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        Object obj = this.source;
        switch (kind) {
            case 0:
                ProgressProperties progressProperties = ((BouncerDependencies2) obj).progressProperties;
                E4.f.e(progressProperties);
                return progressProperties;
            case 1:
                DeleteAccountProperties deleteAccountProperties = ((DeleteChallenge) obj).deleteAccountProperties;
                // Builds a new SlothParams on every call. The mode is DeleteAccount for the
                // properties' uid, with the theme converted by SlothMappers, and the uid's value
                // is converted separately for the second argument. Unlike the other branches, the
                // result does not go through E4.f.e. A null deleteAccountProperties throws
                // NullPointerException at the uid read.
                return new SlothParams(new SlothMode.DeleteAccount(deleteAccountProperties.uid, SlothMappers.convertTheme(deleteAccountProperties.theme)), SlothMappers.convertUid(deleteAccountProperties.uid.value), null, new SlothFlags(false, false, false, 15));
            default:
                AccountPermissionChecker accountPermissionChecker = ((SlothDependencies) obj).accountPermissionChecker;
                E4.f.e(accountPermissionChecker);
                return accountPermissionChecker;
        }
    }
}
