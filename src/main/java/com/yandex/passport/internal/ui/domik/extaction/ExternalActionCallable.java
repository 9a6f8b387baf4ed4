/*
 * Builds a new ExternalActionFragment on each call and returns it as a plain Object.
 */
package com.yandex.passport.internal.ui.domik.extaction;

import java.util.concurrent.Callable;

public final class ExternalActionCallable implements Callable {

  @Override
  public final Object call() {
    return new ExternalActionFragment();
  }

}
