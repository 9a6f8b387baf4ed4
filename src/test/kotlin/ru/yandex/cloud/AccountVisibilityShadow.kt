package ru.yandex.cloud

import android.accounts.Account
import android.accounts.AccountManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAccountManager

/**
 * The host (Robolectric 4.18) keeps accounts but has no account visibility; this adds it, per account
 * and package, as the platform keeps it. Named in robolectric.properties, so every run and test has it.
 */
@Implements(AccountManager::class)
class AccountVisibilityShadow : ShadowAccountManager() {
    private val visibility = mutableMapOf<Pair<Account, String>, Int>()

    @Implementation
    fun setAccountVisibility(account: Account, packageName: String, value: Int): Boolean {
        visibility[account to packageName] = value
        return true
    }
}
