package com.yandex.passport.internal.di.module

import com.yandex.passport.internal.sloth.SlothBaseUrlProviderImpl
import com.yandex.passport.internal.sloth.SlothPerformConfiguration
import com.yandex.passport.internal.sloth.performers.WebAuthNAuthPerformer
import com.yandex.passport.internal.sloth.performers.WebAuthNAvailabilityPerformer
import com.yandex.passport.internal.sloth.performers.WebAuthNRegisterPerformer
import com.yandex.passport.internal.sloth.performers.usermenu.FinishWithItemCommandPerformer
import com.yandex.passport.internal.sloth.webauthn.GoogleApiClientWebAuthN
import com.yandex.passport.internal.sloth.webauthn.WebAuthNClient
import com.yandex.passport.sloth.command.PassportMethodCall
import com.yandex.passport.sloth.dependencies.SlothBaseUrlProvider
import com.yandex.passport.sloth.dependencies.UrlProvider
import dagger.Binds
import dagger.BindsOptionalOf
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

/** The host side of the sloth web pages: their base URLs, URL provider and perform configurations. */
@Module
internal interface SlothModule {
    @Binds
    fun bindBaseUrlProvider(impl: SlothBaseUrlProviderImpl): SlothBaseUrlProvider

    /** Bound by the sloth URL module over the URL use cases; absent while they are not in the build. */
    @BindsOptionalOf
    fun optionalUrlProvider(): UrlProvider

    companion object {
        /** One client per process, so the screen that shows the page can hand it its activity. */
        @Provides
        @Singleton
        fun provideWebAuthNClient(): WebAuthNClient = GoogleApiClientWebAuthN()

        /** The commands of the standalone pages (auth SDK, account deletion). */
        @Provides
        @Named(SlothPerformConfiguration.STANDALONE)
        fun provideStandalonePerformConfiguration(webAuthNClient: WebAuthNClient): SlothPerformConfiguration =
            SlothPerformConfiguration(
                mapOf(
                    PassportMethodCall.WebAuthNAuth to WebAuthNAuthPerformer(webAuthNClient),
                    PassportMethodCall.WebAuthNRegister to WebAuthNRegisterPerformer(webAuthNClient),
                    PassportMethodCall.WebAuthNAvailability to WebAuthNAvailabilityPerformer(webAuthNClient),
                )
            )

        /** The user menu page: only its item choice. */
        @Provides
        @Named(SlothPerformConfiguration.USER_MENU)
        fun provideUserMenuPerformConfiguration(finishWithItem: FinishWithItemCommandPerformer): SlothPerformConfiguration =
            SlothPerformConfiguration(mapOf(PassportMethodCall.FinishWithItem to finishWithItem))
    }
}
