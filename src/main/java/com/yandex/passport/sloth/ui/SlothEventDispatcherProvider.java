/*
 * Provider whose get() returns a new SlothEventDispatcher with no interactor on each call; Holder
 * keeps one shared provider.
 */
package com.yandex.passport.sloth.ui;

import javax.inject.Provider;

public final class SlothEventDispatcherProvider implements Provider {
  public static final class Holder {
    public static final SlothEventDispatcherProvider INSTANCE = new SlothEventDispatcherProvider();
  }

  @Override
  public final Object get() {
    return new SlothEventDispatcher();
  }
}
