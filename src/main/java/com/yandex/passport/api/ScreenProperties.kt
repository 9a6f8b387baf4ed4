package com.yandex.passport.api

import android.os.Parcelable

/*
 * The properties of the SDK screens that IntentFactory opens and that have no richer API type here. Each
 * travels to its screen as a Parcelable in the intent's extras.
 */

/** Silent sign-in (auto-login) of the app's account. */
interface MasterTokenEvent : Parcelable

/** Sign-in into a turbo app. */
interface StashEvent : Parcelable

/** A push message of the SDK whose notification is built. */
interface AmDiagnosticEvent : Parcelable

/** Binding a social network profile to an account. */
interface PassportSocialProfileProperties : Parcelable

/** The user menu (account settings) of an account. */
interface PassportUserMenuProperties : Parcelable
