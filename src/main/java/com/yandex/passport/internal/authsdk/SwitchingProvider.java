/*
 * One Provider class serves many bindings by branching on a fixed id. Ids 0 to 9 each build a new
 * object of a different type, passing one dependency taken from the wrapped delegate provider; any
 * other id returns the activity held by an ActivityHolder. get constructs anew on every call, so
 * any scoping or caching must come from whoever wraps this provider. The meaning of delegate
 * depends on the id, so an instance works only when both were paired correctly at construction.
 */
package com.yandex.passport.internal.authsdk;

import E4.Preconditions;

import android.app.Activity;

import com.yandex.passport.internal.core.accounts.AccountProvider;
import com.yandex.passport.internal.network.RequestCreator;
import com.yandex.passport.internal.network.UrlProvider;
import com.yandex.passport.internal.report.ReportSink;
import com.yandex.passport.internal.report.ReporterHolder;
import com.yandex.passport.internal.sloth.SlothAuthDelegateImpl;
import com.yandex.passport.internal.sloth.credentialmanager.SmartLockInterface;
import com.yandex.passport.internal.sloth.performers.LoginCredentialsPerformer;
import com.yandex.passport.internal.ui.bouncer.error.ActivityErrorHandler;
import com.yandex.passport.internal.ui.bouncer.model.BouncerActor;
import com.yandex.passport.internal.ui.bouncer.model.middleware.DeleteAccountActor;
import com.yandex.passport.internal.ui.bouncer.model.middleware.ProcessFallbackResultMiddleware;
import com.yandex.passport.internal.ui.sloth.SlothDebugInformationDelegate;
import com.yandex.passport.internal.ui.sloth.menu.UserMenuCommandProvider;
import com.yandex.passport.internal.ui.sloth.menu.UserMenuSlothHolder;
import com.yandex.passport.internal.usecase.DeleteAccountUseCase;
import com.yandex.passport.internal.usecase.authorize.AuthByCookieUseCase;
import com.yandex.passport.internal.util.DebugInfoUtil;
import com.yandex.passport.sloth.ui.dependencies.ActivityHolder;

import javax.inject.Provider;

public final class SwitchingProvider implements Provider {
    /**
     * Chooses the branch in get: ids 0 to 9 build objects, and every other value, negative ones
     * included, takes the activity branch.
     */
    public final int $id;
    /**
     * For ids 0 to 9 this must be a Provider whose result fits the single constructor argument;
     * for other ids it must be an ActivityHolder. A mismatch only shows up as a ClassCastException
     * when get runs.
     */
    public final Object delegate;

    public SwitchingProvider(int i, Object obj) {
        this.$id = i;
        this.delegate = obj;
    }

    @Override // s4.Provider
    public final Object get() {
        Object authSdkProviderHelper;
        // Each call queries the delegate again and creates a new object; for example id 2 asks the
        // delegate for a ReportSink and wraps it in a new ReporterHolder.
        switch (this.$id) {
            case 0:
                authSdkProviderHelper = new AuthSdkProviderHelper((AccountProvider) ((Provider) this.delegate).get());
                return authSdkProviderHelper;
            case 1:
                authSdkProviderHelper = new RequestCreator((UrlProvider) ((Provider) this.delegate).get());
                return authSdkProviderHelper;
            case 2:
                authSdkProviderHelper = new ReporterHolder((ReportSink) ((Provider) this.delegate).get());
                return authSdkProviderHelper;
            case 3:
                authSdkProviderHelper = new SlothAuthDelegateImpl((AuthByCookieUseCase) ((Provider) this.delegate).get());
                return authSdkProviderHelper;
            case 4:
                authSdkProviderHelper = new LoginCredentialsPerformer((SmartLockInterface) ((Provider) this.delegate).get());
                return authSdkProviderHelper;
            case 5:
                authSdkProviderHelper = new ActivityErrorHandler((Activity) ((Provider) this.delegate).get());
                return authSdkProviderHelper;
            case 6:
                authSdkProviderHelper = new DeleteAccountActor((DeleteAccountUseCase) ((Provider) this.delegate).get());
                return authSdkProviderHelper;
            case 7:
                authSdkProviderHelper = new ProcessFallbackResultMiddleware((BouncerActor) ((Provider) this.delegate).get());
                return authSdkProviderHelper;
            case 8:
                authSdkProviderHelper = new SlothDebugInformationDelegate((DebugInfoUtil) ((Provider) this.delegate).get());
                return authSdkProviderHelper;
            case 9:
                authSdkProviderHelper = new UserMenuSlothHolder((UserMenuCommandProvider) ((Provider) this.delegate).get());
                return authSdkProviderHelper;
            default:
                // Here delegate is read directly as an ActivityHolder rather than called as a
                // Provider, and its activity field is returned as is.
                Activity activity = ((ActivityHolder) this.delegate).activity;
                // Rejects a null activity instead of handing it out, so this branch only succeeds
                // once the holder has an activity.
                Preconditions.checkNotNullFromProvides(activity);
                return activity;
        }
    }
}
