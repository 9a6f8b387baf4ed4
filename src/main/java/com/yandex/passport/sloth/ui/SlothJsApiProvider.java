/*
 * Provider whose get() builds a new SlothJsApi on each call; the nested Holder keeps one shared
 * provider instance.
 */
package com.yandex.passport.sloth.ui;

import javax.inject.Provider;

public final class SlothJsApiProvider implements Provider {
  public static final class Holder {
    public static final SlothJsApiProvider INSTANCE = new SlothJsApiProvider();
  }

  @Override
  public final Object get() {
    return new SlothJsApi();
  }
}
