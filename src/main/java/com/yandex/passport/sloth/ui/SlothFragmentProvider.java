/*
 * Builds a SlothFragment on each get() from eleven providers, one for each constructor argument.
 * The constructor fixes where each provider comes from: nine are passed in, and two, the JS API
 * and web view client sources, are shared singletons. get() then asks every provider once, in
 * argument order, so each fragment receives whatever those providers yield at that moment.
 */
package com.yandex.passport.sloth.ui;

import android.app.Activity;

import com.yandex.passport.internal.authsdk.SwitchingProvider;
import com.yandex.passport.internal.di.module.DependencyBundleProvider;
import com.yandex.passport.internal.ui.bouncer.BouncerDependencyProvider;
import com.yandex.passport.internal.ui.challenge.changecurrent.ChangeCurrentComponent;
import com.yandex.passport.internal.ui.sloth.menu.SlothMenuProvider;
import com.yandex.passport.sloth.ui.dependencies.DependencyBundle;
import com.yandex.passport.sloth.ui.dependencies.ViewDependencies;
import com.yandex.passport.sloth.ui.string.StringRepository;
import com.yandex.passport.sloth.ui.webview.WebViewClientHolder;
import com.yandex.passport.sloth.ui.webview.WebViewClientProvider;
import com.yandex.passport.sloth.ui.webview.WebViewControlProvider;
import javax.inject.Provider;

public final class SlothFragmentProvider implements Provider {
  public final Provider<Activity> activityProvider;
  public final Provider<SlothUiController> viewModelProvider;
  public final Provider<SlothJsApi> jsApiProvider;
  public final Provider<StringRepository> stringProvider;
  public final Provider<ViewDependencies> dependenciesProvider;
  public final Provider<ReportingWishHandler> presenterProvider;
  public final Provider<DependencyBundle> dependencyBundleProvider;
  public final Provider<WebViewControlProvider> webViewProvider;
  public final Provider<WebViewClientProvider> webViewClientProvider;
  public final Provider<SlothEventDispatcher> interactorProvider;
  public final Provider<SlothTrackerSource> componentProvider;

  public SlothFragmentProvider(
      SwitchingProvider switchingProvider,
      Provider viewModelProvider,
      BouncerDependencyProvider bouncerDependencyProvider,
      ChangeCurrentComponent changeCurrentComponent,
      Provider presenterProvider,
      DependencyBundleProvider dependencyBundleProvider,
      T1.z_2 webViewFactory,
      Provider interactorProvider,
      SlothMenuProvider slothMenuProvider) {
    // The JS API and web view client providers are not parameters; these Holder singletons always
    // supply them.
    SlothJsApiProvider jsApiProvider = SlothJsApiProvider.Holder.INSTANCE;
    WebViewClientHolder holder = WebViewClientHolder.Holder.INSTANCE;

    // Raw Provider arguments go into typed fields unchecked, so a provider that yields the wrong
    // type fails only when get() assigns its result.
    this.activityProvider = switchingProvider;
    this.viewModelProvider = viewModelProvider;
    this.jsApiProvider = jsApiProvider;
    // Strings come from the bouncer dependency provider, view dependencies from the change-current
    // component, and the tracker source from the menu provider. Callers must pass providers that
    // yield these types.
    this.stringProvider = bouncerDependencyProvider;
    this.dependenciesProvider = changeCurrentComponent;
    this.presenterProvider = presenterProvider;
    this.dependencyBundleProvider = dependencyBundleProvider;
    this.webViewProvider = webViewFactory;
    this.webViewClientProvider = holder;
    this.interactorProvider = interactorProvider;
    this.componentProvider = slothMenuProvider;
  }

  @Override
  public final Object get() {
    // Every call resolves all eleven providers again and caches nothing here, so whether each
    // value is shared or new depends on its provider.
    Activity activity = activityProvider.get();
    SlothUiController viewModel = viewModelProvider.get();
    SlothJsApi jsApi = jsApiProvider.get();
    StringRepository stringRepository = stringProvider.get();
    ViewDependencies viewDependencies = dependenciesProvider.get();
    ReportingWishHandler reportingWishHandler = presenterProvider.get();
    DependencyBundle dependencyBundle = dependencyBundleProvider.get();
    WebViewControlProvider webViewControlProvider = webViewProvider.get();
    WebViewClientProvider webViewClientProvider = this.webViewClientProvider.get();
    SlothEventDispatcher interactor = interactorProvider.get();
    SlothTrackerSource componentHolder = componentProvider.get();
    // Arguments are passed by position, so reordering them changes which value each constructor
    // parameter receives.
    return new SlothFragment(
        activity, viewModel, jsApi, stringRepository, viewDependencies,
        reportingWishHandler, dependencyBundle, webViewControlProvider,
        webViewClientProvider, interactor, componentHolder);
  }
}
