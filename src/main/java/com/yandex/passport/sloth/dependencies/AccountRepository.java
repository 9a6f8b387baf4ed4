/*
 * Declares a suspending account fetch by query, a string and a Long, which resumes with a kotlin
 * Result holding an Account or a failure.
 */
package com.yandex.passport.sloth.dependencies;

import com.yandex.passport.common.account.Account;
import com.yandex.passport.sloth.data.AccountQuery;
import kotlin.Result;
import kotlin.coroutines.Continuation;

public interface AccountRepository {
  Object fetchAccount(
      AccountQuery query, String str, Long l, Continuation<? super Result<? extends Account>> continuation);
}
