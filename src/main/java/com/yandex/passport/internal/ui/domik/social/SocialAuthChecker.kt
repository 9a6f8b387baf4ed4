package com.yandex.passport.internal.ui.domik.social

import com.yandex.passport.api.AccountType
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.flags.FeatureFlags
import com.yandex.passport.internal.flags.FlagRepository
import com.yandex.passport.internal.properties.LoginProperties

/**
 * Whether an account picked in the account selector must go through the login screens again
 * before it is returned: a social account is completed there (social registration) when the
 * request does not accept social accounts or when completing them is switched on.
 */
object SocialAuthChecker {

    @JvmStatic
    fun shouldStartDomik(properties: LoginProperties, flagRepository: FlagRepository, account: MasterAccount): Boolean {
        if (!account.isSocial) {
            return false
        }
        return !properties.filter.includes(AccountType.SOCIAL) || flagRepository[FeatureFlags.socialRegistration]
    }
}
