package com.yandex.passport.internal.ui.authsdk

import android.content.Context
import android.os.Bundle
import com.yandex.passport.common.properties.SlothFlags
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.entities.PassportFilter
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.methods.TurboAppAuthPropertiesMethod
import com.yandex.passport.internal.properties.AuthProperties2
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.sloth.SlothUtils
import com.yandex.passport.sloth.data.SlothParams
import com.yandex.passport.sloth.data.SlothRegistrationType
import com.yandex.passport.sloth.data.SlothScreen
import com.yandex.passport.sloth.dependencies.Properties

/**
 * What AuthSdkActivity was started with: the client's [properties], the account already chosen
 * (if any) and whether the user must confirm again even when the grant exists ([forceConfirm]).
 * The web ("sloth") consent page is opened with [toSlothParams].
 */
internal data class AuthSdkParams(
    val properties: AuthSdkProperties,
    val selectedUid: Uid?,
    val forceConfirm: Boolean,
) {

    /** The sloth consent page for the account [uid]. */
    fun toSlothParams(uid: Uid): SlothParams {
        val loginProperties = properties.loginProperties
        val environment = Environment.from(loginProperties.filter.primaryEnvironment)
        return SlothParams(
            SlothScreen.AuthSdk(
                clientId = properties.clientId,
                responseType = properties.responseType,
                properties = Properties(loginProperties.source, SlothRegistrationType.Nothing),
                forceConfirm = forceConfirm,
                selectedUid = uid,
                callerAppId = properties.callerAppId,
            ),
            SlothUtils.environment(environment),
            null,
            SlothFlags(),
        )
    }

    object Factory {
        const val KEY_PROPERTIES = "auth_sdk_properties"
        const val KEY_FORCE_CONFIRM = "com.yandex.auth.FORCE_CONFIRM"

        /**
         * Reads the params from the extras AuthSdkActivity was started with. Throws when the
         * properties are missing.
         */
        fun fromExtras(context: Context, extras: Bundle): AuthSdkParams {
            extras.classLoader = AuthSdkProperties::class.java.classLoader
            val properties = extras.getParcelable<AuthSdkProperties>(KEY_PROPERTIES)
                // The router's turbo-app route (GlobalRouterActivity.createTurboAppAuthIntent) carries AuthProperties2.
                ?: extras.getParcelable<AuthProperties2>(TurboAppAuthPropertiesMethod.INSTANCE.key)?.let {
                    AuthSdkProperties(it.clientId, it.scopes, AuthSdkProperties.RESPONSE_TYPE_TOKEN, it.turboAppIdentifier, null,
                        LoginProperties.Builder().setFilter(PassportFilter.Builder().setPrimaryEnvironment(it.environment).build()).setTheme(it.theme).build())
                }
                ?: throw IllegalStateException("No $KEY_PROPERTIES in the extras of ${context.javaClass.simpleName}")
            return AuthSdkParams(
                properties,
                properties.loginProperties.selectedUid,
                extras.getBoolean(KEY_FORCE_CONFIRM, false),
            )
        }
    }
}
