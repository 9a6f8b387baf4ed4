package com.yandex.passport.internal.interaction;

import com.yandex.passport.internal.core.accounts.AccountProvider;

public final class AccountInteraction extends BaseInteraction {

    public final AccountProvider accounts;
    public final AccountListener listener;

    public interface AccountListener {}

    /**
     * The listener is the screen's own callback object (an R8-merged lambda class in the first
     * build), kept as an AccountListener.
     */
    public AccountInteraction(AccountProvider accounts, AccountListener listener) {
        this.accounts = accounts;
        this.listener = listener;
    }
}
