/*
 * Provider that returns one dependency taken from its source object, chosen by kind.
 */
package com.yandex.passport.sloth.dependencies;

import android.content.Context;
import com.yandex.passport.sloth.ui.dependencies.WishDependencies;
import com.yandex.passport.sloth.ui.dependencies.WishHandlerSource;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DependencyProvider implements Provider {
  public final int kind;
  public final Object source;

  public DependencyProvider(int kind, Object source) {
    this.kind = kind;
    this.source = source;
  }

  @Override
  public final Object get() {
    // Kind 0 expects a ContextHolder and returns its context, and any other kind expects
    // WishDependencies and returns its wishHandlerSource. A null result makes
    // checkNotNullFromProvides throw, and a source of the wrong type fails the cast.
    switch (kind) {
      case 0:
        Context context = ((ContextHolder) source).context;
        Preconditions.checkNotNullFromProvides(context);
        return context;
      default:
        WishHandlerSource wishHandlerSource = ((WishDependencies) source).wishHandlerSource;
        Preconditions.checkNotNullFromProvides(wishHandlerSource);
        return wishHandlerSource;
    }
  }
}
