/*
 * Declares label lookups for an account environment: primary and secondary labels, plus labels
 * picked by a given key, a name or a Long uid.
 */
package com.yandex.passport.sloth.dependencies;

import com.yandex.passport.common.account.AccountEnvironment;

public interface AccountLabelProvider {
  String getPrimaryLabel(AccountEnvironment accountUid);

  String getSecondaryLabel(AccountEnvironment accountUid);

  String getLabelForKey(AccountEnvironment accountUid, String str);

  String getLabelForName(AccountEnvironment accountUid, String str);

  String getLabelForUid(AccountEnvironment accountUid, Long uid);
}
