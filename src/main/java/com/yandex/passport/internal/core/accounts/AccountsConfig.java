/*
 * Holds the period together with the updater, clock, user-info use case, database helper and
 * language provider as one bundle handed to account code. It has no behaviour, and every field is
 * final and set once in the constructor.
 */
package com.yandex.passport.internal.core.accounts;

import com.yandex.passport.common.Clock;
import com.yandex.passport.common.ui.lang.LanguageProvider;
import com.yandex.passport.internal.database.DatabaseHelper;
import com.yandex.passport.internal.usecase.GetAllUserInfoUseCase;

public final class AccountsConfig {

    /**
     * Stored exactly as given, with no range check, so zero or negative values pass through
     * unchanged.
     */
    public final long period;

    public final AccountsUpdater accountsUpdater;

    public final Clock clock;

    public final GetAllUserInfoUseCase getAllUserInfoUseCase;

    public final DatabaseHelper databaseHelper;

    public final LanguageProvider languageProvider;

    public AccountsConfig(long period, AccountsUpdater accountsUpdater, Clock clock, GetAllUserInfoUseCase getAllUserInfoUseCase, DatabaseHelper databaseHelper, LanguageProvider languageProvider) {
        this.period = period;
        this.accountsUpdater = accountsUpdater;
        this.clock = clock;
        this.getAllUserInfoUseCase = getAllUserInfoUseCase;
        this.databaseHelper = databaseHelper;
        this.languageProvider = languageProvider;
    }
}
