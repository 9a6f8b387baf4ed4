package com.yandex.passport.internal.interaction;

import androidx.fragment.app.Q_2;

import com.yandex.passport.internal.core.accounts.AccountProvider;

public final class AccountInteraction extends BaseInteraction {

    public final AccountProvider accounts;
    public final AccountListener listener;

    public interface AccountListener {}

    /**
     * Only a Q_2 is accepted here, and the field holds it as an AccountListener.
     */
    public AccountInteraction(AccountProvider accounts, Q_2 listener) {
        this.accounts = accounts;
        this.listener = listener;
    }
}
