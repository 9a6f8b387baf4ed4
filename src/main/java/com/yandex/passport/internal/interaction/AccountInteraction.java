/*
 * Pairs an account provider with the owner's listener for an account-related screen. Loading
 * state, task subscriptions and error events come from BaseInteraction.
 */
package com.yandex.passport.internal.interaction;


import com.yandex.passport.internal.core.accounts.AccountProvider;

public final class AccountInteraction extends BaseInteraction {

    public final AccountProvider accounts;
    public final AccountListener listener;

    public interface AccountListener {}

    /**
     * The listener of the interaction's owner.
     */
    public AccountInteraction(AccountProvider accounts, AccountListener listener) {
        this.accounts = accounts;
        this.listener = listener;
    }
}
