package ru.yandex.cloud

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.webkit.CookieManager
import locator.AppProviders
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import prefs.PreferencesFactory
import ru.yandex.cloud.mobile_core.core_app.R
import settings.AppSettings
import standin.ConsoleServer

/** Gives the device a validated Wi-Fi network, which the main screen checks before it loads anything. */
fun goOnline(context: Context) {
    val cm = context.getSystemService(ConnectivityManager::class.java)
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
}

/** A federation user signed in before: [console] keeps the session the app's cookie names, and the app's settings point at it with the "sso" sign-in. */
fun federationSession(context: Context, console: ConsoleServer) {
    val user = ConsoleServer.User("u1", "alice", "fed1", "Federation")
    console.users.add(user)
    console.sessions["sid1"] = user
    CookieManager.getInstance().setCookie(console.baseUrl, "session=sid1")
    PreferencesFactory.create(context).edit().putString(AppSettings.BASE_URL_KEY, console.baseUrl)
        .putString(context.getString(R.string.app_auth_type_key), "sso").commit()
    AppProviders.appSettings.baseUrl = console.baseUrl
}
