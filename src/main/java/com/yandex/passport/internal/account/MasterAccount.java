package com.yandex.passport.internal.account;

import android.accounts.Account;
import android.os.Parcelable;

import com.yandex.passport.common.account.MasterToken;
import com.yandex.passport.internal.entities.Uid;

/**
 * An account stored on the device: its uid, master token, the system Account it is kept under
 * and what is shown for it. Screens pass it in intents and results, so it is Parcelable.
 */
public interface MasterAccount extends Parcelable {

    Uid getUid();

    default Uid uid() {
        return getUid();
    }

    default long getUidValue() {
        return getUid().getValue();
    }

    MasterToken getMasterToken();

    /** The android.accounts.Account the account is stored under. */
    Account getAccount();

    default String getAccountName() {
        return getAccount().name;
    }

    String getDisplayLogin();

    String getDisplayName();

    String getAvatarUrl();

    boolean isAvatarEmpty();

    /** What older SDK versions kept for the account beside its user info. */
    com.yandex.passport.internal.LegacyExtraData getLegacyExtraData();

    /** The upgrade status last told by the backend, or null when none was. */
    com.yandex.passport.api.PassportMode getUpgradeStatus();

    /** One of the account type codes (portal, phonish, social, lite, ...). */
    int getAccountType();

    /** The kind of the account, as the public API names it. */
    default com.yandex.passport.api.AccountType getType() {
        return com.yandex.passport.internal.methods.performer.PassportAccountMappingKt.toPassportAccount(this).getAccountType();
    }

    default boolean isPhonish() {
        return getAccountType() == AccountTypes.PHONISH;
    }

    default boolean isLite() {
        return getAccountType() == AccountTypes.LITE;
    }

    default boolean isSocial() {
        return getAccountType() == AccountTypes.SOCIAL;
    }

    /** Account type codes as the backend sends them. */
    final class AccountTypes {
        public static final int PORTAL = 1;
        public static final int PDD = 7;
        public static final int SOCIAL = 6;
        public static final int LITE = 5;
        public static final int PHONISH = 10;
        public static final int MAILISH = 12;
        public static final int CHILDISH = 14;

        private AccountTypes() {
        }
    }
}
