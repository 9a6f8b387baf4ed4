/*
 * Works out the first page URL of a sloth session from the screen variant in its params. Login,
 * registration, phone and QR-slider screens are built by amUrl under the environment's base URL.
 * That builder adds the fixed query, the host's web parameters and then the screen's own
 * parameters. Screens that come from outside go through the session's urlProvider, which returns a
 * Result that getUri unwraps with getOrThrow. Account deletion combines both: a page under the
 * base URL that is then wrapped by the provider.
 */
package com.yandex.passport.sloth.url

import android.net.Uri
import com.yandex.passport.common.url.Url
import com.yandex.passport.sloth.data.SlothParams
import com.yandex.passport.sloth.data.SlothScreen
import com.yandex.passport.sloth.dependencies.SlothSessionDependencies

/**
 * Адрес первой страницы слота для экрана из [SlothParams]. Страницы входа и регистрации живут под
 * корневым адресом окружения; страницы, пришедшие снаружи (QR, пуш, апгрейд), открываются с
 * авторизацией пользователя через [com.yandex.passport.sloth.dependencies.UrlProvider].
 */
class SlothInitialUrlProvider(private val dependencies: SlothSessionDependencies) {

    /**
     * The call suspends on the dependencies and throws when the provider is needed but missing, or
     * when its Result is a failure.
     */
    suspend fun getUri(params: SlothParams): Url {
        // The lazy check means screens built only from the base URL never require a urlProvider.
        // Provider screens without one fail with IllegalStateException naming the variant.
        val urlProvider by lazy { checkNotNull(dependencies.urlProvider) { "no UrlProvider for ${params.variant}" } }
        // The locale is read once here for the provider calls; amUrl reads the language again for
        // its lang parameter.
        val locale = dependencies.languageProvider.get()
        // The base URL is fetched for every variant, including those that never use it.
        val base = dependencies.baseUrlProvider.getBaseUrl(params.environment)
        val url = when (val screen = params.variant) {
            is SlothScreen.Login -> amUrl(base, params, "welcome", screen.canGoBack) {
                // Optional values such as this one are added only when non-null, so the page does
                // not get an empty parameter.
                screen.loginHint?.let { appendQueryParameter("login", it) }
            }
            is SlothScreen.Registration -> amUrl(base, params, "registration", screen.canGoBack) {}
            is SlothScreen.PhoneConfirm -> amUrl(base, params, "phoneconfirm", screen.canGoBack) {
                // Numeric ids and booleans are sent as their Kotlin toString text, for example
                // editable=true.
                appendQueryParameter("uid", screen.uid.value.toString())
                appendQueryParameter("location_id", screen.locationId.toString())
                screen.phoneNumber?.let { appendQueryParameter("phone_number", it) }
                appendQueryParameter("editable", screen.editable.toString())
            }
            is SlothScreen.Turbo -> amUrl(base, params, "turbo", screen.canGoBack) {
                screen.phoneNumber?.let { appendQueryParameter("phone_number", it) }
                screen.email?.let { appendQueryParameter("email", it) }
                screen.firstName?.let { appendQueryParameter("firstname", it) }
                screen.lastName?.let { appendQueryParameter("lastname", it) }
            }
            is SlothScreen.Phonish -> amUrl(base, params, "phonish", screen.canGoBack) {}
            is SlothScreen.Relogin -> amUrl(base, params, "relogin", screen.canGoBack) {
                screen.login?.let { appendQueryParameter("login", it) }
                appendQueryParameter("uid", screen.uid.value.toString())
                appendQueryParameter("editable", screen.editable.toString())
            }
            is SlothScreen.AuthQrWithoutQrSlider -> amUrl(base, params, "qr_slider", false) {
                screen.uid?.let { appendQueryParameter("uid", it.value.toString()) }
                appendQueryParameter("browser_name", screen.browserName)
            }
            is SlothScreen.AccountUpgrade ->
                urlProvider.getAuthorizationUrl(screen.uid, locale, screen.url.value).getOrThrow()
            is SlothScreen.WebUrlPush ->
                urlProvider.getAuthorizationUrl(screen.uid, locale, screen.url.value).getOrThrow()
            is SlothScreen.Bear -> urlProvider.getAuthCodeUrl(screen.url.value, screen.uid).getOrThrow()
            is SlothScreen.AuthQr -> urlProvider.getAuthQrUrl(screen.url.value, screen.uid).getOrThrow()
            is SlothScreen.AuthQrWithoutQr -> urlProvider.getAuthQrUrl(screen.url.value, screen.uid).getOrThrow()
            is SlothScreen.AuthSdk -> urlProvider.getAuthSdkUrl(screen).getOrThrow()
            is SlothScreen.UserMenu -> urlProvider.getUserMenuUrl(params.environment, USER_MENU_PATH).getOrThrow()
            is SlothScreen.AccountDeleteForever -> {
                // The deletion page is built under the base URL first, and the provider then wraps
                // that URL in an authorization URL.
                val page = Uri.parse(base.value).buildUpon().appendEncodedPath(DELETE_ACCOUNT_PATH).build()
                urlProvider.getAuthorizationUrl(screen.uid, locale, page.toString()).getOrThrow()
            }
        }
        return url
    }

    /**
     * A page of the web login under [base] for [mode], with the host's page parameters.
     */
    private suspend fun amUrl(
        base: Url,
        params: SlothParams,
        mode: String,
        canGoBack: Boolean,
        screenParams: Uri.Builder.() -> Unit,
    ): Url {
        // The query is built in a fixed order. For example, a base B with mode welcome and
        // canGoBack false gives
        // B/am?mode=welcome&app_platform=android&can_go_back=false&lang=<language>, followed by
        // the optional parameters.
        val builder = Uri.parse(base.value).buildUpon()
            .appendEncodedPath(AM_PATH)
            .appendQueryParameter("mode", mode)
            .appendQueryParameter("app_platform", "android")
            .appendQueryParameter("can_go_back", canGoBack.toString())
            .appendQueryParameter("lang", dependencies.languageProvider.get().language)
        (params.variant as? SlothScreen.PropertiesScreen)?.properties?.let { properties ->
            properties.origin?.let { builder.appendQueryParameter("origin", it) }
            // Every properties screen sends a reg_type, and origin only when it is present.
            builder.appendQueryParameter("reg_type", properties.registrationType.value)
        }
        // appendQueryParameter adds rather than replaces, so with both properties and flags the
        // query carries reg_type twice, with the properties value first.
        params.flags?.let { builder.appendQueryParameter("reg_type", it.registrationType.value) }
        // The uuid is added only when the provider has one.
        dependencies.webParamsProvider.getUuid()?.let { builder.appendQueryParameter("uuid", it.value) }
        // The host's extra parameters come after the fixed ones, in the map's iteration order.
        dependencies.webParamsProvider.getSlothWebParams().forEach { (key, value) ->
            builder.appendQueryParameter(key, value)
        }
        // Screen-specific parameters are appended last, after everything shared.
        builder.screenParams()
        return Url(builder.build().toString())
    }

    /**
     * AM_PATH is appended as an already encoded path segment, and USER_MENU_PATH is handed to the
     * provider unchanged.
     */
    private companion object {
        const val AM_PATH = "am"
        const val USER_MENU_PATH = "am/user-menu"
        const val DELETE_ACCOUNT_PATH = "am/delete-account"
    }
}
