/*
 * Declares callbacks for errors, for named events with string key-value payloads, and for reporter
 * results.
 */
package com.yandex.passport.sloth.dependencies;

import com.yandex.passport.sloth.ReporterEvent;

import java.util.Map;

public interface SlothEventListener {
  void onError(Throwable th);

  void onEvent(String event, Map<String, String> payload);

  void onResult(ReporterEvent event);
}
