package com.yandex.passport.internal.sloth

import com.yandex.passport.common.account.AccountEnvironment
import com.yandex.passport.common.properties.SlothFlags
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.sloth.data.SlothRegistrationType

/**
 * Conversions between passport and sloth values.
 */
object SlothUtils {

    /**
     * The sloth environment of a passport environment.
     */
    @JvmStatic
    fun environment(environment: Environment): AccountEnvironment = environment.toAccountEnvironment()

    /**
     * The passport environment of a sloth environment.
     */
    @JvmStatic
    fun environmentOf(environment: AccountEnvironment): Environment = Environment.from(environment)

    /**
     * The common settings of a login screen: the SDK's web origin, with the portal registration on
     * offer (as the standalone web login has it).
     */
    @JvmStatic
    fun dependencies(properties: Properties, @Suppress("UNUSED_PARAMETER") loginProperties: LoginProperties) =
        com.yandex.passport.sloth.dependencies.Properties(properties.origin, SlothRegistrationType.Portal)

    /**
     * The host's UI settings for the pages: the app's own EULA when the login brings one, and
     * whether the pages may use their cached script bundle.
     */
    @JvmStatic
    fun uiProperties(eulaParams: Any?, bundleCacheEnabled: Boolean) =
        SlothFlags(isCustomEulaEnabled = eulaParams != null, bundleCacheEnabled = bundleCacheEnabled)
}
