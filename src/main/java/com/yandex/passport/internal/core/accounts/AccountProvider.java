/*
 * Gives callers the current accounts snapshot only after bootstrapping has been requested. Every
 * read path, the uid lookups included, goes through the synchronized getAccount(), which first
 * calls BootstrapHelper.bootstrap() and then reads the snapshot from AccountsSyncState. The three
 * other no-argument methods just delegate to it.
 */
package com.yandex.passport.internal.core.accounts;

import com.yandex.passport.internal.AccountsSnapshot;
import com.yandex.passport.internal.helper.BootstrapHelper;

public final class AccountProvider {

    public final AccountsSyncState accountsSyncState;

    public final BootstrapHelper bootstrapHelper;

    public AccountProvider(AccountsSyncState accountsSyncState, BootstrapHelper bootstrapHelper) {
        this.accountsSyncState = accountsSyncState;
        this.bootstrapHelper = bootstrapHelper;
    }

    /**
     * The instance lock keeps one thread's bootstrap call and snapshot read from interleaving with
     * another's. bootstrap() is called on every read, before the snapshot is taken, and
     * retrieveAccount and getAccount(uid) inherit this.
     */
    public final synchronized AccountsSnapshot getAccount() {
        this.bootstrapHelper.bootstrap();
        return this.accountsSyncState.getSnapshot();
    }

    public final AccountsSnapshot retrieve() {
        return getAccount();
    }

    public final AccountsSnapshot assertAccounts() {
        return getAccount();
    }

    public final AccountsSnapshot getMasterAccountsList() {
        return getAccount();
    }

    /** The stored account [uid], or null when there is none. */
    public final com.yandex.passport.internal.account.MasterAccount retrieveAccount(com.yandex.passport.internal.entities.Uid uid) {
        return getAccount().findByUid(uid);
    }

    /** The stored account [uid]; throws MasterAccountNotFoundException when there is none. */
    public final com.yandex.passport.internal.account.MasterAccount getAccount(com.yandex.passport.internal.entities.Uid uid) throws com.yandex.passport.api.exception.MasterAccountNotFoundException {
        com.yandex.passport.internal.account.MasterAccount account = retrieveAccount(uid);
        if (account == null) throw new com.yandex.passport.api.exception.MasterAccountNotFoundException(uid);
        return account;
    }
}
