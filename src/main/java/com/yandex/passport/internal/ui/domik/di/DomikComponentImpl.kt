/*
 * Builds the login activity's dependencies: one set of routers, made when the component is made
 * and shared by every screen model, and a new view model on each new* call. All routers act on the
 * same CommonViewModel, taken from params when one is given. Services come from the process-wide
 * component. Each SMS-sending model gets its own RequestSmsUseCase, whose track type is inferred
 * from the parameter it is passed to. The identifier family of models is built by identifierModel,
 * which passes their constructors one fixed list of services.
 */
package com.yandex.passport.internal.ui.domik.di

import com.yandex.passport.common.analytics.AnalyticsHelper
import com.yandex.passport.internal.ContextUtils
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.analytics.EventReporter
import com.yandex.passport.internal.flags.FlagRepository
import com.yandex.passport.internal.helper.DomikLoginHelper
import com.yandex.passport.internal.network.client.ClientChooser
import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.usecase.StartAuthorizationUseCase
import com.yandex.passport.internal.usecase.authorize.AuthByCookieUseCase
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.di.component.bindPhoneHelper
import com.yandex.passport.internal.di.component.imageLoadingClient
import com.yandex.passport.internal.ui.AuthErrorMapper
import com.yandex.passport.internal.usecase.RequestSmsUseCase
import com.yandex.passport.internal.ui.domik.DomikTrack
import com.yandex.passport.internal.ui.bind_phone.phone_number.BindPhoneNumberViewModel
import com.yandex.passport.internal.ui.bind_phone.sms.BindPhoneSmsViewModel
import com.yandex.passport.internal.ui.domik.AuthRouter
import com.yandex.passport.internal.ui.domik.CommonViewModel
import com.yandex.passport.internal.ui.domik.DomikDesignProvider
import com.yandex.passport.internal.ui.domik.DomikRouter
import com.yandex.passport.internal.ui.domik.RegRouter
import com.yandex.passport.internal.ui.domik.accountnotfound.AccountNotFoundViewModel
import com.yandex.passport.internal.ui.domik.captcha.CaptchaViewModel
import com.yandex.passport.internal.ui.domik.chooselogin.ChooseLoginViewModel
import com.yandex.passport.internal.ui.domik.choosepassword.ChoosePasswordViewModel
import com.yandex.passport.internal.ui.domik.extaction.ExternalActionViewModel
import com.yandex.passport.internal.ui.domik.identifier.IdentifierCredentialManagerViewModel
import com.yandex.passport.internal.ui.domik.identifier.IdentifierViewModel
import com.yandex.passport.internal.ui.domik.lite.LiteAuthTrackHandler
import com.yandex.passport.internal.ui.domik.lite.LiteDomikViewModel
import com.yandex.passport.internal.ui.domik.lite.LiteDomikViewModel2
import com.yandex.passport.internal.ui.domik.litereg.LiteRegRouter
import com.yandex.passport.internal.ui.domik.litereg.choosepassword.LiteRegPasswordViewModel
import com.yandex.passport.internal.ui.domik.litereg.phone.LiteRegPhoneNumberViewModel
import com.yandex.passport.internal.ui.domik.litereg.sms.LiteRegSmsViewModel
import com.yandex.passport.internal.ui.domik.litereg.username.LiteRegUsernameViewModel
import com.yandex.passport.internal.ui.domik.native_to_browser.NativeToBrowserViewModel
import com.yandex.passport.internal.ui.domik.neophonishlegal.NeoPhonishLegalViewModel
import com.yandex.passport.internal.ui.domik.password.PasswordDomikViewModel
import com.yandex.passport.internal.ui.domik.password_creation.PasswordCreationViewModel
import com.yandex.passport.internal.ui.domik.phone_number.PhoneNumberViewModel
import com.yandex.passport.internal.ui.domik.relogin.ReloginViewModel
import com.yandex.passport.internal.ui.domik.sms.SmsViewModel
import com.yandex.passport.internal.ui.domik.sms.neophonishauth.NeoPhonishAuthViewModel
import com.yandex.passport.internal.ui.domik.smsauth.AuthBySmsViewModel
import com.yandex.passport.internal.ui.domik.social.SocialRegRouter
import com.yandex.passport.internal.ui.domik.social.chooselogin.SocialChooseLoginViewModel
import com.yandex.passport.internal.ui.domik.social.choosepassword.SocialChoosePasswordViewModel
import com.yandex.passport.internal.ui.domik.social.password_creation.SocialPasswordCreationViewModel
import com.yandex.passport.internal.ui.domik.social.phone.SocialRegPhoneNumberViewModel
import com.yandex.passport.internal.ui.domik.social.sms.SocialRegSmsViewModel
import com.yandex.passport.internal.ui.domik.social.start.SocialRegStartViewModel
import com.yandex.passport.internal.ui.domik.social.username.UsernameSuggestionsViewModel
import com.yandex.passport.internal.ui.domik.suggestions.AccountSuggestionsViewModel
import com.yandex.passport.internal.ui.domik.totp.TotpViewModel
import com.yandex.passport.internal.ui.domik.turbo.TurboAuthViewModel
import com.yandex.passport.internal.ui.domik.username.UsernameInputViewModel

/** Makes the login activity's component: its routers and screen models ([DomikComponentImpl]). */
fun PassportProcessGlobalComponent.createDomikComponent(params: DomikDiParams): DomikComponent =
    DomikComponentImpl(this, params)

/**
 * The login activity's component: one set of routers over the activity's [CommonViewModel], and a
 * fresh view model for each screen, made from the process component's services.
 */
internal class DomikComponentImpl(
    private val global: PassportProcessGlobalComponent,
    private val params: DomikDiParams,
) : DomikComponent {

    // When params carries one, it is reused, so the routers act on the caller's CommonViewModel;
    // otherwise a new one is made for this component.
    private val commonViewModel: CommonViewModel = params.router ?: CommonViewModel()

    // Must stay above the routers that take it, since property initializers run in declaration
    // order.
    private val domikRouter = DomikRouter(commonViewModel, params.loginProperties, global.statefulReporter)

    // The registration router also gets the process's flag repository.
    private val regRouter = RegRouter(commonViewModel, global.flagRepository)

    // This router and the next two each take the same domikRouter instance.
    private val authRouter = AuthRouter(commonViewModel, domikRouter)

    private val socialRegRouter = SocialRegRouter(commonViewModel, domikRouter)

    private val liteRegRouter = LiteRegRouter(commonViewModel, domikRouter)

    // One design provider per component, returned by every getDomikDesignProvider call.
    private val designProvider = DomikDesignProvider()

    /** A use case that sends the SMS code for a track of kind [T] (each model has its own). */
    private fun <T : DomikTrack> requestSmsUseCase() = RequestSmsUseCase<T>(
        global.sendSmsCodeUseCase,
        global.contextUtils,
        AuthErrorMapper(),
        global.suggestedLanguageUseCase,
        global.countrySuggestionUseCase,
        global.coroutineDispatchers,
    )

    /** A model of the identifier screen's family, made by [make] (its constructor) from the same services. */
    private fun <V> identifierModel(
        make: (
            DomikLoginHelper, EventReporter, ClientChooser, FlagRepository, ContextUtils, AnalyticsHelper, Properties,
            DomikStatefulReporter, DomikRouter, RegRouter, AuthRouter, AuthByCookieUseCase,
            RequestSmsUseCase<AuthTrack>, RequestSmsUseCase<RegTrack>, StartAuthorizationUseCase,
        ) -> V,
    ) = make(
        global.domikLoginHelper,
        global.eventReporter,
        global.clientChooser,
        global.flagRepository,
        global.contextUtils,
        global.analyticsHelper,
        global.properties,
        global.statefulReporter,
        domikRouter,
        regRouter,
        authRouter,
        global.authByCookieUseCase,
        requestSmsUseCase(),
        requestSmsUseCase(),
        global.startAuthorizationUseCase,
    )

    // The getters return the component's single instances, so screens and models work with the
    // same routers.
    override fun getDomikRouter(): DomikRouter = domikRouter

    override fun getRegRouter(): RegRouter = regRouter

    override fun getSocialRegRouter(): SocialRegRouter = socialRegRouter

    override fun getDomikDesignProvider(): DomikDesignProvider = designProvider

    // Each new* method builds a new model on every call; nothing is cached here.
    override fun newAccountNotFoundViewModel() =
        AccountNotFoundViewModel(global.statefulReporter, regRouter, global.phoneNumberUseCase)

    // Gets an identifier model of its own from newIdentifierViewModel, separate from the one the
    // identifier screen gets, and an SMS use case whose track type is inferred from this parameter
    // position.
    override fun newAccountSuggestionsViewModel() = AccountSuggestionsViewModel(
        domikRouter,
        global.statefulReporter,
        global.domikLoginHelper,
        regRouter,
        newIdentifierViewModel(),
        requestSmsUseCase(),
    )

    // Gets the process's registrationSmsRequest and a RequestSmsUseCase of its own.
    override fun newAuthBySmsViewModel() = AuthBySmsViewModel(
        global.registrationSmsRequest,
        global.domikLoginHelper,
        domikRouter,
        global.statefulReporter,
        requestSmsUseCase(),
    )

    // Both bind-phone models take the process's bindPhoneHelper and the shared domikRouter.
    override fun newBindPhoneNumberViewModel() =
        BindPhoneNumberViewModel(global.bindPhoneHelper, domikRouter, global.statefulReporter)

    override fun newBindPhoneSmsViewModel() =
        BindPhoneSmsViewModel(global.bindPhoneHelper, domikRouter, global.statefulReporter)

    // Gets both domikRouter and authRouter, along with the image loading client.
    override fun newCaptchaViewModel() = CaptchaViewModel(
        global.domikLoginHelper,
        global.imageLoadingClient,
        global.eventReporter,
        domikRouter,
        authRouter,
        global.statefulReporter,
    )

    // Gets regRouter, not domikRouter, plus the login validation request.
    override fun newChooseLoginViewModel() =
        ChooseLoginViewModel(global.clientChooser, global.loginValidationRequest, regRouter, global.statefulReporter)

    override fun newChoosePasswordViewModel() =
        ChoosePasswordViewModel(global.statefulReporter, global.domikLoginHelper, domikRouter)

    // The only model here given the coroutine dispatchers directly, along with the cookie use
    // case.
    override fun newExternalActionViewModel() = ExternalActionViewModel(
        global.authByCookieUseCase,
        global.eventReporter,
        domikRouter,
        global.coroutineDispatchers,
        global.statefulReporter,
    )

    // identifierModel passes the constructor fifteen services in a fixed order, including two new
    // SMS use cases typed AuthTrack and then RegTrack.
    override fun newIdentifierViewModel() = identifierModel(::IdentifierViewModel)

    // Built with no services at all.
    override fun newIdentifierCredentialManagerViewModel() = IdentifierCredentialManagerViewModel()

    // Gets liteRegRouter and domikRouter, plus the clock, the magic link status request and the
    // application context.
    override fun newLiteAccountPullingViewModel() = LiteDomikViewModel(
        global.domikLoginHelper,
        global.clock,
        global.magicLinkStatusRequest,
        liteRegRouter,
        domikRouter,
        global.applicationContext,
        global.statefulReporter,
    )

    // This and the next three lite-registration models all take liteRegRouter.
    override fun newLiteRegChoosePasswordViewModel() =
        LiteRegPasswordViewModel(global.domikLoginHelper, liteRegRouter, global.statefulReporter)

    // Gets its own SMS use case.
    override fun newLiteRegPhoneNumberViewModel() = LiteRegPhoneNumberViewModel(
        global.domikLoginHelper,
        liteRegRouter,
        global.statefulReporter,
        requestSmsUseCase(),
    )

    // Gets the process's registrationSmsRequest and its own SMS use case.
    override fun newLiteRegSmsViewModel() = LiteRegSmsViewModel(
        global.registrationSmsRequest,
        global.domikLoginHelper,
        liteRegRouter,
        global.statefulReporter,
        requestSmsUseCase(),
    )

    override fun newLiteRegUsernameInputViewModel() =
        LiteRegUsernameViewModel(global.domikLoginHelper, liteRegRouter, global.statefulReporter)

    // Uses the same service list as the identifier model, so LiteAuthTrackHandler's constructor
    // takes them in that order.
    override fun newLiteRegistrationAccountViewModel() = identifierModel(::LiteAuthTrackHandler)

    // The only model handed the CommonViewModel itself rather than a router built over it.
    override fun newNativeToBrowserViewModel() = NativeToBrowserViewModel(
        global.clientChooser,
        global.personProfileHelper,
        global.contextUtils,
        commonViewModel,
        global.eventReporter,
    )

    // Built from the same kinds of services as newAuthBySmsViewModel, each SMS use case a separate
    // instance.
    override fun newNeoPhonishAuthViewModel() = NeoPhonishAuthViewModel(
        global.registrationSmsRequest,
        global.domikLoginHelper,
        domikRouter,
        global.statefulReporter,
        requestSmsUseCase(),
    )

    // Gets domikRouter, the login helper and the reporter.
    override fun newNeoPhonishLegalViewModel() =
        NeoPhonishLegalViewModel(global.domikLoginHelper, domikRouter, global.statefulReporter)

    // Takes the login validation request along with domikRouter.
    override fun newPasswordCreationViewModel() = PasswordCreationViewModel(
        global.domikLoginHelper,
        domikRouter,
        global.statefulReporter,
        global.loginValidationRequest,
    )

    // Built through identifierModel like the identifier model, with its own pair of SMS use cases.
    override fun newPasswordViewModel() = identifierModel(::PasswordDomikViewModel)

    // Takes the same three services as the account-not-found model.
    override fun newPhoneNumberViewModel() =
        PhoneNumberViewModel(global.statefulReporter, regRouter, global.phoneNumberUseCase)

    // Gets domikRouter and authRouter, one SMS use case of its own and the start-authorization use
    // case.
    override fun newReloginViewModel() = ReloginViewModel(
        global.clientChooser,
        domikRouter,
        global.contextUtils,
        global.analyticsHelper,
        global.properties,
        authRouter,
        global.statefulReporter,
        requestSmsUseCase(),
        global.startAuthorizationUseCase,
    )

    // Gets regRouter, the process's registrationSmsRequest and its own SMS use case.
    override fun newSmsViewModel() = SmsViewModel(
        global.registrationSmsRequest,
        regRouter,
        global.statefulReporter,
        requestSmsUseCase(),
    )

    // The one social-registration model given domikRouter instead of socialRegRouter.
    override fun newSocialRegChooseLoginViewModel() = SocialChooseLoginViewModel(
        global.loginController,
        global.clientChooser,
        domikRouter,
        global.statefulReporter,
        global.suggestedLanguageUseCase,
        global.loginValidationRequest,
    )

    // Gets socialRegRouter together with the login controller and the language suggestion use
    // case.
    override fun newSocialRegChoosePasswordViewModel() = SocialChoosePasswordViewModel(
        global.loginController,
        global.clientChooser,
        socialRegRouter,
        global.statefulReporter,
        global.suggestedLanguageUseCase,
    )

    // Gets socialRegRouter and also the login validation request.
    override fun newSocialRegPasswordCreationViewModel() = SocialPasswordCreationViewModel(
        global.clientChooser,
        global.loginController,
        socialRegRouter,
        global.statefulReporter,
        global.suggestedLanguageUseCase,
        global.loginValidationRequest,
    )

    // Gets socialRegRouter and its own SMS use case.
    override fun newSocialRegPhoneNumberViewModel() =
        SocialRegPhoneNumberViewModel(socialRegRouter, global.statefulReporter, requestSmsUseCase())

    // Gets the process's registrationSmsRequest, socialRegRouter and its own SMS use case.
    override fun newSocialRegSmsViewModel() = SocialRegSmsViewModel(
        global.registrationSmsRequest,
        socialRegRouter,
        global.statefulReporter,
        requestSmsUseCase(),
    )

    // Gets both socialRegRouter and domikRouter, plus the social registration start use case.
    override fun newSocialRegStartViewModle() = SocialRegStartViewModel(
        socialRegRouter,
        global.eventReporter,
        global.statefulReporter,
        domikRouter,
        global.socialRegistrationStartUseCase,
    )

    // Takes the login suggestions request and socialRegRouter.
    override fun newSocialUsernameInputViewModel() = UsernameSuggestionsViewModel(
        global.loginSuggestionsRequest,
        global.clientChooser,
        socialRegRouter,
        global.statefulReporter,
    )

    // Gets domikRouter and both the stateful and the event reporter.
    override fun newTotpViewModel() = TotpViewModel(
        global.domikLoginHelper,
        domikRouter,
        global.statefulReporter,
        global.eventReporter,
    )

    // Gets all three of authRouter, regRouter and domikRouter, and two separate SMS use cases,
    // each typed by its parameter position.
    override fun newTurboAuthViewModel() = TurboAuthViewModel(
        global.clientChooser,
        global.contextUtils,
        global.analyticsHelper,
        global.properties,
        global.statefulReporter,
        authRouter,
        regRouter,
        domikRouter,
        requestSmsUseCase(),
        requestSmsUseCase(),
        global.startAuthorizationUseCase,
    )

    // Gets both regRouter and domikRouter, plus the login suggestions request.
    override fun newUsernameInputViewModel() = UsernameInputViewModel(
        global.clientChooser,
        global.loginSuggestionsRequest,
        global.domikLoginHelper,
        regRouter,
        domikRouter,
        global.statefulReporter,
    )

    // Gets authRouter but not domikRouter.
    override fun newSendMagicLinkVewModel() = LiteDomikViewModel2(
        global.clientChooser,
        global.contextUtils,
        global.analyticsHelper,
        global.properties,
        authRouter,
        global.statefulReporter,
    )
}
