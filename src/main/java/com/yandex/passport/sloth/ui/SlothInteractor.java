package com.yandex.passport.sloth.ui;

import com.yandex.passport.sloth.ReporterEvent;
import com.yandex.passport.sloth.url.ResolvedUrl;
import t4.Unit;
import y4.Continuation;

/**
 * SlothEventDispatcher forwards events here only once an interactor is attached; before that they
 * are logged and dropped.
 */
public interface SlothInteractor {
  void handleEvent(ReporterEvent event);

  U4.s_2 getScope();

  ResolvedUrl resolveUrl(String url);

  Object handleRequest(LoginResult loginResult, Continuation<? super Unit> continuation);

  Object callJs(String method, SlothJsApi.WebAmJsInterface.Callback block);

  boolean isReady();

  String translate(String key);

  U4.s_2 getDispatcher();
}
