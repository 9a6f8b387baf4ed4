/*
 * Declares what the domik UI code can obtain from one component: thirty-six no-argument methods
 * prefixed new that return view models and one track handler, three router getters and one
 * design-provider getter. Callers hold a DomikComponent and call the method whose return type they
 * need. The implementing class decides how each object is built and whether a call returns a fresh
 * or a shared instance. The interface keeps no state and requires no order of calls.
 */
package com.yandex.passport.internal.ui.domik.di;

import com.yandex.passport.internal.ui.bind_phone.phone_number.BindPhoneNumberViewModel;
import com.yandex.passport.internal.ui.bind_phone.sms.BindPhoneSmsViewModel;
import com.yandex.passport.internal.ui.domik.DomikDesignProvider;
import com.yandex.passport.internal.ui.domik.DomikRouter;
import com.yandex.passport.internal.ui.domik.RegRouter;
import com.yandex.passport.internal.ui.domik.accountnotfound.AccountNotFoundViewModel;
import com.yandex.passport.internal.ui.domik.captcha.CaptchaViewModel;
import com.yandex.passport.internal.ui.domik.chooselogin.ChooseLoginViewModel;
import com.yandex.passport.internal.ui.domik.choosepassword.ChoosePasswordViewModel;
import com.yandex.passport.internal.ui.domik.extaction.ExternalActionViewModel;
import com.yandex.passport.internal.ui.domik.identifier.IdentifierCredentialManagerViewModel;
import com.yandex.passport.internal.ui.domik.identifier.IdentifierViewModel;
import com.yandex.passport.internal.ui.domik.lite.LiteAuthTrackHandler;
import com.yandex.passport.internal.ui.domik.lite.LiteDomikViewModel;
import com.yandex.passport.internal.ui.domik.lite.LiteDomikViewModel2;
import com.yandex.passport.internal.ui.domik.litereg.choosepassword.LiteRegPasswordViewModel;
import com.yandex.passport.internal.ui.domik.litereg.phone.LiteRegPhoneNumberViewModel;
import com.yandex.passport.internal.ui.domik.litereg.sms.LiteRegSmsViewModel;
import com.yandex.passport.internal.ui.domik.litereg.username.LiteRegUsernameViewModel;
import com.yandex.passport.internal.ui.domik.native_to_browser.NativeToBrowserViewModel;
import com.yandex.passport.internal.ui.domik.neophonishlegal.NeoPhonishLegalViewModel;
import com.yandex.passport.internal.ui.domik.password.PasswordDomikViewModel;
import com.yandex.passport.internal.ui.domik.password_creation.PasswordCreationViewModel;
import com.yandex.passport.internal.ui.domik.phone_number.PhoneNumberViewModel;
import com.yandex.passport.internal.ui.domik.relogin.ReloginViewModel;
import com.yandex.passport.internal.ui.domik.sms.SmsViewModel;
import com.yandex.passport.internal.ui.domik.sms.neophonishauth.NeoPhonishAuthViewModel;
import com.yandex.passport.internal.ui.domik.smsauth.AuthBySmsViewModel;
import com.yandex.passport.internal.ui.domik.social.SocialRegRouter;
import com.yandex.passport.internal.ui.domik.social.chooselogin.SocialChooseLoginViewModel;
import com.yandex.passport.internal.ui.domik.social.choosepassword.SocialChoosePasswordViewModel;
import com.yandex.passport.internal.ui.domik.social.password_creation.SocialPasswordCreationViewModel;
import com.yandex.passport.internal.ui.domik.social.phone.SocialRegPhoneNumberViewModel;
import com.yandex.passport.internal.ui.domik.social.sms.SocialRegSmsViewModel;
import com.yandex.passport.internal.ui.domik.social.start.SocialRegStartViewModel;
import com.yandex.passport.internal.ui.domik.social.username.UsernameSuggestionsViewModel;
import com.yandex.passport.internal.ui.domik.suggestions.AccountSuggestionsViewModel;
import com.yandex.passport.internal.ui.domik.totp.TotpViewModel;
import com.yandex.passport.internal.ui.domik.turbo.TurboAuthViewModel;
import com.yandex.passport.internal.ui.domik.username.UsernameInputViewModel;

/**
 * Every method takes no arguments, so each dependency of a returned object has to come from the
 * implementation rather than from the caller.
 */
public interface DomikComponent {

  /**
   * Choose a method by its declared return type, since several names differ from their types; for
   * example, newPasswordViewModel returns PasswordDomikViewModel.
   */
  AccountNotFoundViewModel newAccountNotFoundViewModel();
  AccountSuggestionsViewModel newAccountSuggestionsViewModel();
  AuthBySmsViewModel newAuthBySmsViewModel();
  BindPhoneNumberViewModel newBindPhoneNumberViewModel();
  BindPhoneSmsViewModel newBindPhoneSmsViewModel();
  CaptchaViewModel newCaptchaViewModel();
  ChooseLoginViewModel newChooseLoginViewModel();
  ChoosePasswordViewModel newChoosePasswordViewModel();
  ExternalActionViewModel newExternalActionViewModel();
  IdentifierViewModel newIdentifierViewModel();
  /**
   * Returns LiteDomikViewModel, while newSendMagicLinkVewModel further down returns the distinct
   * type LiteDomikViewModel2.
   */
  LiteDomikViewModel newLiteAccountPullingViewModel();
  LiteRegPasswordViewModel newLiteRegChoosePasswordViewModel();
  LiteRegPhoneNumberViewModel newLiteRegPhoneNumberViewModel();
  LiteRegSmsViewModel newLiteRegSmsViewModel();
  LiteRegUsernameViewModel newLiteRegUsernameInputViewModel();
  /**
   * Returns a LiteAuthTrackHandler, the one return type in this group that is not named as a view
   * model.
   */
  LiteAuthTrackHandler newLiteRegistrationAccountViewModel();
  NativeToBrowserViewModel newNativeToBrowserViewModel();
  NeoPhonishAuthViewModel newNeoPhonishAuthViewModel();
  NeoPhonishLegalViewModel newNeoPhonishLegalViewModel();
  PasswordCreationViewModel newPasswordCreationViewModel();
  PasswordDomikViewModel newPasswordViewModel();
  PhoneNumberViewModel newPhoneNumberViewModel();
  ReloginViewModel newReloginViewModel();
  SmsViewModel newSmsViewModel();
  /**
   * Returns IdentifierCredentialManagerViewModel, a separate type from the IdentifierViewModel
   * given by newIdentifierViewModel.
   */
  IdentifierCredentialManagerViewModel newIdentifierCredentialManagerViewModel();
  /**
   * The social methods from here return types from the social packages, which exist beside their
   * non-social counterparts such as ChooseLoginViewModel rather than replacing them.
   */
  SocialChooseLoginViewModel newSocialRegChooseLoginViewModel();
  SocialChoosePasswordViewModel newSocialRegChoosePasswordViewModel();
  SocialPasswordCreationViewModel newSocialRegPasswordCreationViewModel();
  SocialRegPhoneNumberViewModel newSocialRegPhoneNumberViewModel();
  SocialRegSmsViewModel newSocialRegSmsViewModel();
  SocialRegStartViewModel newSocialRegStartViewModle();
  /**
   * Returns UsernameSuggestionsViewModel; the non-social UsernameInputViewModel comes from
   * newUsernameInputViewModel.
   */
  UsernameSuggestionsViewModel newSocialUsernameInputViewModel();
  TotpViewModel newTotpViewModel();
  TurboAuthViewModel newTurboAuthViewModel();
  UsernameInputViewModel newUsernameInputViewModel();
  LiteDomikViewModel2 newSendMagicLinkVewModel();

  // Routers:
  DomikRouter getDomikRouter();
  /**
   * SocialRegRouter and RegRouter are separate types from DomikRouter, each with its own getter.
   */
  SocialRegRouter getSocialRegRouter();
  RegRouter getRegRouter();

  // Design:
  DomikDesignProvider getDomikDesignProvider();
}
