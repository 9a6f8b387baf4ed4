/*
 * Declares a check of whether an account environment holds a named permission.
 */
package com.yandex.passport.sloth.dependencies;

import com.yandex.passport.common.account.AccountEnvironment;

public interface AccountPermissionChecker {
  boolean hasPermission(AccountEnvironment accountUid, String permission);
}
