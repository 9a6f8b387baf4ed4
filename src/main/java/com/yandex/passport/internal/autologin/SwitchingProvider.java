/*
 * A Provider that builds one of two objects from the same eight provider slots, chosen by id: 0
 * yields a new AutoLoginUseCase, any other id a new SlothUrlBuilder. The slots are typed only as
 * Provider, so what each holds depends on the id. get casts every slot's result to the constructor
 * parameter at the same position. Every call pulls from all eight providers and creates a new
 * instance.
 */
package com.yandex.passport.internal.autologin;

import com.yandex.passport.common.coroutine.CoroutineDispatchers;
import com.yandex.passport.common.ui.lang.LanguageProvider;
import com.yandex.passport.internal.badges.GetAllowedBadgesUseCase;
import com.yandex.passport.internal.badges.VisibleBadgesUseCase;
import com.yandex.passport.internal.core.accounts.AccountProvider;
import com.yandex.passport.internal.properties.Properties;
import com.yandex.passport.internal.report.reporters.ExceptionReporter;
import com.yandex.passport.internal.storage.AccountStorage;
import com.yandex.passport.internal.usecase.GetClientTokenUseCase;
import com.yandex.passport.sloth.SlothCookieHolder;
import com.yandex.passport.sloth.data.SlothParams;
import com.yandex.passport.sloth.dependencies.AccountLabelProvider;
import com.yandex.passport.sloth.dependencies.SlothEnvironment;
import com.yandex.passport.sloth.dependencies.UrlProvider;
import com.yandex.passport.sloth.SlothEventSender;
import com.yandex.passport.sloth.AccountDeleteForeverEvent;
import com.yandex.passport.sloth.url.SlothUrlBuilder;

import s4.Provider;

public final class SwitchingProvider implements Provider {
    /**
     * 0 selects AutoLoginUseCase; every other value falls to the default branch.
     */
    public final int $id;
    /**
     * Positional slots: provider1 supplies CoroutineDispatchers for id 0 but SlothParams
     * otherwise, and so on down to provider8, which supplies GetClientTokenUseCase or
     * SlothCookieHolder.
     */
    public final Provider provider1;
    public final Provider provider2;
    public final Provider provider3;
    public final Provider provider4;
    public final Provider provider5;
    public final Provider provider6;
    public final Provider provider7;
    public final Provider provider8;

    /**
     * The id comes last, after the eight providers; they are stored unchecked, so a wrong order
     * only fails as a ClassCastException in get.
     */
    public SwitchingProvider(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, int i) {
        this.$id = i;
        this.provider1 = provider;
        this.provider2 = provider2;
        this.provider3 = provider3;
        this.provider4 = provider4;
        this.provider5 = provider5;
        this.provider6 = provider6;
        this.provider7 = provider7;
        this.provider8 = provider8;
    }

    @Override // s4.Provider
    public final Object get() {
        Object autoLoginUseCase;
        switch (this.$id) {
            case 0:
                // Slots are read in order 1 to 8, matching the constructor's parameter order.
                autoLoginUseCase = new AutoLoginUseCase((CoroutineDispatchers) this.provider1.get(), (AccountStorage) this.provider2.get(), (Properties) this.provider3.get(), (ExceptionReporter) this.provider4.get(), (AccountProvider) this.provider5.get(), (GetAllowedBadgesUseCase) this.provider6.get(), (VisibleBadgesUseCase) this.provider7.get(), (GetClientTokenUseCase) this.provider8.get());
                return autoLoginUseCase;
            default:
                // In this branch provider2 must supply the sloth dependencies UrlProvider and
                // provider7 an AccountDeleteForeverEvent.
                autoLoginUseCase = new SlothUrlBuilder((SlothParams) this.provider1.get(), (com.yandex.passport.sloth.dependencies.UrlProvider) this.provider2.get(), (LanguageProvider) this.provider3.get(), (SlothEnvironment) this.provider4.get(), (AccountLabelProvider) this.provider5.get(), (SlothEventSender) this.provider6.get(), (AccountDeleteForeverEvent) this.provider7.get(), (SlothCookieHolder) this.provider8.get());
                return autoLoginUseCase;
        }
    }
}
