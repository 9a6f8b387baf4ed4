/*
 * Declares the passport feature flags as public static final fields, each built once when the
 * class loads from a default value and the config key whose text is parsed into the flag's type.
 * The parse rules come from the flag classes: BooleanFlag accepts only "1" or "0", IntFlag any
 * text Kotlin's toIntOrNull reads as an int, and StringListFlag a JSON array; any other text
 * yields the field's default. Nested classes group the reporting, link-auth and URL backup flags
 * under their own names.
 */
package com.yandex.passport.internal.flags;

import java.util.concurrent.TimeUnit;

import com.yandex.passport.internal.ui.domik.webam.WebAmType;

import java.util.Arrays;
import java.util.Collections;

/**
 * В этом классе можно определять feature-флаги, которые используются в паспорте.
 */
@SuppressWarnings("WeakerAccess")
public final class FeatureFlags {

    /**
     * Reporting switches: the base reporting flag plus one flag per feature area, each keyed
     * reporting_ followed by that area. All of them default to true except reportingSloth, which
     * stays off unless its config text is exactly "1".
     */
    public static final class ReportingFlags {
        // base reporting flag
        public static final BooleanFlag reporting = new BooleanFlag(true, "reporting");
        // group by feature flags
        public static final BooleanFlag reportingSloth = new BooleanFlag(false, "reporting_sloth");
        public static final BooleanFlag reportingSafeBouncer = new BooleanFlag(true, "reporting_safe_bouncer");
        public static final BooleanFlag reportingAccountUpgrade = new BooleanFlag(true, "reporting_account_upgrade");
        public static final BooleanFlag reportingChallenge = new BooleanFlag(true, "reporting_challenge");
        public static final BooleanFlag reportingExperiments = new BooleanFlag(true, "reporting_experiments");
        public static final BooleanFlag reportingPush = new BooleanFlag(true, "reporting_push");
        public static final BooleanFlag reportingXTokenAction = new BooleanFlag(true, "reporting_x_token_action");
        public static final BooleanFlag reportingBackend = new BooleanFlag(true, "reporting_backend");
        public static final BooleanFlag reportingUserInfo = new BooleanFlag(true, "reporting_user_info");
        public static final BooleanFlag reportingAutoLogin = new BooleanFlag(true, "reporting_auto_login");
        public static final BooleanFlag reportingBindPhoneNumber = new BooleanFlag(true, "reporting_bind_phone_number");
        public static final BooleanFlag reportingGetAuthorizationUrl = new BooleanFlag(true, "reporting_get_authorization_url");
        public static final BooleanFlag reportingSocial = new BooleanFlag(true, "reporting_social");
        public static final BooleanFlag reportingSuggestedLanguage = new BooleanFlag(true, "reporting_suggested_language");
        public static final BooleanFlag reportingSendAuthToTrack = new BooleanFlag(true, "reporting_send_auth_to_track");
        public static final BooleanFlag reportingAuthorization = new BooleanFlag(true, "reporting_authorization");
        public static final BooleanFlag reportingPassportInit = new BooleanFlag(true, "reporting_passport_init");
        public static final BooleanFlag reportingStash = new BooleanFlag(true, "reporting_stash");
        public static final BooleanFlag reportingAnnouncement = new BooleanFlag(true, "reporting_announcement");
        public static final BooleanFlag reportingAccountDeleteForever = new BooleanFlag(true, "reporting_account_delete_forever");
        public static final BooleanFlag reportingLinkAuth = new BooleanFlag(true, "reporting_link_auth");
        public static final BooleanFlag reportingWarmUpWebView = new BooleanFlag(true, "reporting_warm_up_web_view");
        public static final BooleanFlag reportingCredentialManager = new BooleanFlag(true, "reporting_credential_manager");
        public static final BooleanFlag reportingXTokenRotation = new BooleanFlag(true, "reporting_x_token_rotation");
    }

    /**
     * These default to false, so each feature stays off unless its config text is exactly "1";
     * text such as "true" is not recognised by BooleanFlag.parse and keeps false.
     */
    public static final BooleanFlag socialRegistration = new BooleanFlag(false, "social_registration");
    public static final BooleanFlag turnSsoOff = new BooleanFlag(false, "turn_sso_off");
    public static final BooleanFlag registrationLoginCreation =
            new BooleanFlag(false, "registration_login_creation");

    /**
     * Both superlite registration paths default on and are toggled separately, so a config "0" on
     * one key leaves the other on.
     */
    public static final BooleanFlag turnSuperliteRegFromIdentifierOn =
            new BooleanFlag(true, "turn_superlite_reg_from_identifier_on");
    public static final BooleanFlag turnSuperliteRegFromPhoneOn =
            new BooleanFlag(true, "turn_superlite_reg_from_phone_on");
    /**
     * The three native social flags default to true, so text BooleanFlag cannot parse keeps them
     * on; only "0" disables one.
     */
    public static final BooleanFlag turnSocialNativeGgOn = new BooleanFlag(true, "turn_social_native_gg_on");
    public static final BooleanFlag turnSocialNativeFbOn = new BooleanFlag(true, "turn_social_native_fb_on");
    public static final BooleanFlag turnSocialNativeVkOn = new BooleanFlag(true, "turn_social_native_vk_on");
    public static final BooleanFlag webAmOn = new BooleanFlag(true, "web_am_on");
    public static final BooleanFlag accountDeleteNewLinkAndroid =
            new BooleanFlag(false, "account_delete_new_link_android");

    /**
     * Unlike the other constructors here, EnumFlag takes the key first, then the default constant,
     * then the full set of constants from values(); this one defaults to FlagValue.OFF.
     */
    public static final EnumFlag<FlagValue> nativeToBrowserExp = new EnumFlag<FlagValue>(
            "native_to_browser_exp", FlagValue.OFF, FlagValue.values());
    /**
     * Defaults to WebAmType.Portal, with every WebAmType constant passed in.
     */
    public static final EnumFlag<WebAmType> webAmRegType = new EnumFlag<WebAmType>(
            "web_am_reg_type", WebAmType.Portal, WebAmType.values());

    public static final BooleanFlag webCardAnimation = new BooleanFlag(false, "web_card_animation");
    /**
     * Both default to an immutable empty list; config text ["a","b"] becomes a new two-element
     * ArrayList, while text that is not a JSON array keeps the empty default.
     */
    public static final StringListFlag enableFeatures = new StringListFlag(Collections.emptyList(), "enable_features");
    public static final StringListFlag disableFeatures = new StringListFlag(Collections.emptyList(), "disable_features");

    /**
     * Four days. The (int) cast keeps only the low 32 bits, so the duration must stay at or
     * below Integer.MAX_VALUE ms, about 24.8 days, or it wraps.
     */
    public static final IntFlag maxPushSubscriptionInterval = new IntFlag((int) TimeUnit.DAYS.toMillis(4), "max_push_subscription_interval");

    /**
     * skipInitialLoading defaults off and androidSafeWebScope defaults on.
     */
    public static final BooleanFlag skipInitialLoading = new BooleanFlag(false, "skip_initial_loading");
    public static final BooleanFlag androidSafeWebScope = new BooleanFlag(true, "android_safe_web_scope");
    public static final class LinkAuthFlags {
        /**
         * Both values go through IntFlag, so config text that is not an integer keeps 200 and
         * 4000.
         */
        public static final IntFlag linkAuthTimeout = new IntFlag(200, "link_auth_timeout");
        public static final IntFlag linkAuthDayLimit = new IntFlag(4000, "link_auth_day_limit");
    }

    public static final BooleanFlag modernPushSubscriber = new BooleanFlag(false, "modern_push_subscriber");
    /**
     * Config "1500" sets 1500, while "1.5s" is not an int, so 2000 stays.
     */
    public static final IntFlag pushCodesMaxTimeout = new IntFlag(2000, "push_codes_max_timeout");
    public static final BooleanFlag slothLoginUpgrade = new BooleanFlag(true, "sloth_login_upgrade");
    /**
     * Defaults to nine package names held in a fixed-size Arrays.asList list; a parsed config
     * array is returned on its own, so it replaces these names rather than adding to them.
     */
    public static final StringListFlag authSdkPackages = new StringListFlag(Arrays.asList(new String[]{
            "com.yandex.browser",
            "ru.yandex.searchplugin",
            "com.yandex.searchapp",
            "ru.yandex.taxi",
            "ru.yandex.mail",
            "ru.yandex.disk",
            "com.yandex.bank",
            "ru.yandex.key",
            "ru.yandex.auth.client"
    }), "auth_sdk_packages");
    public static final BooleanFlag forceUpgrade = new BooleanFlag(false, "force_upgrade");
    /**
     * These two keys are spelled unlike the rest, one with a dot and one with capitals, and each
     * key string is stored exactly as written.
     */
    public static final BooleanFlag webAmUseBundleCache = new BooleanFlag(false, "web_am.use_bundle_cache");
    public static final BooleanFlag qrWithoutQrSliderFlow = new BooleanFlag(false, "QR_without_QR_slider_flow");

    /**
     * Both default to true; only a config "0" turns either off.
     */
    public static final BooleanFlag credentialManagerForAutologin = new BooleanFlag(true, "credential_manager_for_autologin");
    public static final BooleanFlag challengeOnAccountChange = new BooleanFlag(true, "challenge_on_account_change");

    /**
     * xTokenRotation has its own key, separate from ReportingFlags.reportingXTokenRotation, so the
     * two are set by different config entries.
     */
    public static final BooleanFlag dearDiary = new BooleanFlag(true, "dear_diary");
    public static final BooleanFlag xTokenRotation = new BooleanFlag(true, "x_token_rotation");

    /**
     * Each backup list defaults to Collections.emptyList(); a value that is not a JSON array keeps that default.
     */
    public static final class UrlBackupFlags {
        /**
         * Entries come back as strings in array order; a config value of [] gives an empty list,
         * the same as the default.
         */
        public static final StringListFlag backendUrlBackup = new StringListFlag(Collections.emptyList(), "backend_url_backup");
        public static final StringListFlag webAmUrlBackup = new StringListFlag(Collections.emptyList(), "web_am_url_backup");
        public static final StringListFlag frontendUrlBackup = new StringListFlag(Collections.emptyList(), "frontend_url_backup");
        public static final StringListFlag socialUrlBackup = new StringListFlag(Collections.emptyList(), "social_url_backup");
        public static final StringListFlag applinkUrlBackup = new StringListFlag(Collections.emptyList(), "applink_url_backup");
    }
}
