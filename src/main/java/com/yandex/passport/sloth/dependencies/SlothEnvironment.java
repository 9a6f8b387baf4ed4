package com.yandex.passport.sloth.dependencies;

import com.yandex.passport.common.value.CommonValue;
import y4.Continuation;

import java.util.Map;

/**
 * Both values are fetched asynchronously and delivered through the continuation.
 */
public interface SlothEnvironment {
  Object getCommonValue(Continuation<? super CommonValue> continuation);

  Object getHeaders(Continuation<? super Map<String, String>> continuation);
}
