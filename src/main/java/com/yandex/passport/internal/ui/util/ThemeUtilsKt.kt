/*
 * Maps a PassportTheme to a theme name or a style resource. LIGHT, DARK and CUSTOM map directly,
 * while AUTO_WITH_AUTO_LOGIN and FOLLOW_SYSTEM read the device night mode through getSystemTheme
 * and call the same function again on the result. Because getSystemTheme returns only LIGHT or
 * DARK, that recursion ends after one step.
 */
package com.yandex.passport.internal.ui.util

import android.content.Context
import android.content.res.Configuration
import com.yandex.passport.R
import com.yandex.passport.api.PassportTheme
import com.yandex.passport.common.util.ApplicationContextProvider

internal fun Context.getSystemTheme(): PassportTheme {
    // Only the night bits of uiMode are compared; UI_MODE_NIGHT_UNDEFINED and any other value fall
    // back to LIGHT.
    return when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
        Configuration.UI_MODE_NIGHT_NO -> PassportTheme.LIGHT
        Configuration.UI_MODE_NIGHT_YES -> PassportTheme.DARK
        else -> PassportTheme.LIGHT
    }
}

internal fun PassportTheme.getThemeName(): String {
    return when (this) {
        PassportTheme.LIGHT, PassportTheme.CUSTOM ->
            "light"
        PassportTheme.DARK ->
            "dark"
        // Night mode is read from the application context here, because this function receives no
        // context.
        PassportTheme.AUTO_WITH_AUTO_LOGIN, PassportTheme.FOLLOW_SYSTEM ->
            ApplicationContextProvider.getContext().getSystemTheme().getThemeName()
    }
}

internal fun PassportTheme.getAutoLoginDialogStyle(context: Context): Int {
    return when (this) {
        // CUSTOM shares the light style here, while the immersive and paranja mappings give it a
        // style of its own.
        PassportTheme.LIGHT, PassportTheme.CUSTOM ->
            R.style.Passport_Theme_AutoLoginDialog_Light
        PassportTheme.DARK ->
            R.style.Passport_Theme_AutoLoginDialog_Dark
        PassportTheme.AUTO_WITH_AUTO_LOGIN, PassportTheme.FOLLOW_SYSTEM ->
            context.getSystemTheme().getAutoLoginDialogStyle(context)
    }
}

internal fun PassportTheme.getImmersiveStyle(context: Context): Int {
    return when (this) {
        PassportTheme.LIGHT ->
            R.style.PassportNext_Theme_Light_Immersive
        PassportTheme.DARK ->
            R.style.PassportNext_Theme_Dark_Immersive
        PassportTheme.CUSTOM ->
            R.style.PassportNext_Theme_Custom_Immersive
        // In night mode FOLLOW_SYSTEM resolves to DARK, so this returns
        // PassportNext_Theme_Dark_Immersive.
        PassportTheme.AUTO_WITH_AUTO_LOGIN, PassportTheme.FOLLOW_SYSTEM ->
            context.getSystemTheme().getImmersiveStyle(context)
    }
}

internal fun PassportTheme.getThemeStyle(context: Context): Int {
    return when (this) {
        PassportTheme.LIGHT, PassportTheme.CUSTOM ->
            R.style.Passport_Theme_Light
        PassportTheme.DARK ->
            R.style.Passport_Theme_Dark
        PassportTheme.AUTO_WITH_AUTO_LOGIN, PassportTheme.FOLLOW_SYSTEM ->
            context.getSystemTheme().getThemeStyle(context)
    }
}

internal fun PassportTheme.getParanjaStyle(context: Context): Int {
    return when (this) {
        PassportTheme.LIGHT ->
            R.style.PassportNext_Theme_Light_Transparent_Paranja
        PassportTheme.DARK ->
            R.style.PassportNext_Theme_Dark_Transparent_Paranja
        PassportTheme.CUSTOM ->
            R.style.PassportNext_Theme_Custom_Transparent_Paranja
        // The same one-step recursion applies: with night mode off, FOLLOW_SYSTEM yields the light
        // transparent paranja style.
        PassportTheme.AUTO_WITH_AUTO_LOGIN, PassportTheme.FOLLOW_SYSTEM ->
            context.getSystemTheme().getParanjaStyle(context)
    }
}
