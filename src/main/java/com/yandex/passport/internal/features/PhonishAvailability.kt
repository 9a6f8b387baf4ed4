/*
 * Decides whether the web flow may be used for a login: flag, device and login-property checks
 * must all pass, then the account filter must leave out phonish types.
 */
package com.yandex.passport.internal.features

import com.yandex.passport.api.AccountType
import com.yandex.passport.internal.flags.FeatureFlags
import com.yandex.passport.internal.flags.FlagRepository
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.util.DeviceUtil

/**
 * Tells whether [FeatureFlags.webAmOn] applies to the given [LoginProperties]; it never does
 * when the account filter asks for phonish account types.
 */
class PhonishAvailability(val flagRepository: FlagRepository) {

    fun isAvailable(loginProperties: LoginProperties): Boolean {
        // Any one of these rules it out: flag off, restricted device, limited login without
        // force-enabling, a preselected account, or a disabled or restricted flow.
        if (!flagRepository.get(FeatureFlags.webAmOn) ||
            DeviceUtil.isRestricted() ||
            !(loginProperties.webAmProperties?.forceEnabled == true || !loginProperties.isLimited) ||
            loginProperties.selectedAccount != null ||
            loginProperties.flowProperties.isDisabled || loginProperties.flowProperties.isRestricted) {
            return false
        }

        for (accountType in arrayOf(AccountType.PHONISH, AccountType.MUSIC_PHONISH)) {
            // The filter holds account types as flag bits, so asking for either phonish type
            // rejects.
            if (loginProperties.filter.accountTypes.bits.contains(accountType.flagValue)) {
                return false
            }
        }

        return true
    }
}
