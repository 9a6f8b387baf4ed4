/*
 * Holds providers and components that are put into its public fields from outside; only
 * fragmentProvider is read here.
 */
package com.yandex.passport.sloth.ui;

import com.yandex.passport.internal.authsdk.SwitchingProvider;
import com.yandex.passport.internal.ui.bouncer.BouncerDependencyProvider;
import com.yandex.passport.internal.ui.challenge.changecurrent.ChangeCurrentComponent;
import javax.inject.Provider;

public final class SlothUiComponent {
  public SwitchingProvider authSdk;
  public BouncerDependencyProvider bouncer;
  public Provider<SlothUi> primaryProvider;
  public Provider<SlothEventDispatcher> secondaryProvider;
  public Provider<SlothUiController> tertiaryProvider;
  public ChangeCurrentComponent challengeChangeCurrent;
  public Provider<ReportingWishHandler> presenterProvider;
  public Provider<SlothFragment> fragmentProvider;

  public final SlothFragment getSlothFragment() {
    // fragmentProvider must be set before this call. Each call returns whatever that provider
    // yields, so a SlothFragmentProvider gives a new fragment every time.
    return fragmentProvider.get();
  }
}
