package com.yandex.passport.sloth.dependencies;

import com.yandex.passport.common.account.AccountEnvironment;
import com.yandex.passport.common.account.AccountUid;
import com.yandex.passport.common.url.Url;
import com.yandex.passport.sloth.data.SlothScreen;
import t4.Result;
import y4.Continuation;

import java.util.Locale;

/**
 * Every lookup delivers its Url wrapped in Result through the continuation; the methods differ
 * only in whether account, path, flags or locale select the target.
 */
public interface UrlProvider {
  Object getUrlForAccount(
      String environment, AccountUid account, Continuation<? super Result<Url>> continuation);

  Object getUrlForPath(AccountEnvironment environment, String str, Continuation<? super Result<Url>> continuation);

  Object getUrlForAccountValue(
      String environment, AccountUid account, Continuation<? super Result<Url>> continuation);

  Object getUrlForFlags(SlothScreen.AuthSdk flags, Continuation<? super Result<Url>> continuation);

  Object getUrlForLocale(
      AccountUid accountUid, Locale locale, String str, Continuation<? super Result<Url>> continuation);
}
