/*
 * Maps each passport environment to its service URLs and clears its session. Only the app link URL
 * has a default body, which is built on top of getPassportUrl.
 */
package com.yandex.passport.internal.network;

import com.yandex.passport.internal.Environment;

public interface UrlProvider {
    String getApiUrl(Environment environment);

    String getBaseUrl(Environment environment);

    void clearSession(Environment environment);

    String getAccountUrl(Environment environment, Long id);

    String getLanguageUrl(Environment environment, String language);

    String getLoginUrl(Environment environment);

    String getPassportUrl(Environment environment);

    String getTrackUrl(Environment environment, String trackId);

    String getUrlWithPath(Environment environment, String path);

    String getDefaultUrl();

    /** The auth SDK's app link host of [clientId] ("yx" + client id) beside the passport frontend. */
    default String getAppLinkUrl(Environment environment, String clientId) {
        android.net.Uri frontend = android.net.Uri.parse(getPassportUrl(environment));
        // Scheme, path and query of the passport URL are kept and only its authority gets the
        // prefix. For example, authority passport.example.com with client id abc becomes
        // yxabc.passport.example.com.
        return frontend.buildUpon().encodedAuthority("yx" + clientId + "." + frontend.getEncodedAuthority()).build().toString();
    }

    String getUidUrl(Environment environment, Long id);
}
