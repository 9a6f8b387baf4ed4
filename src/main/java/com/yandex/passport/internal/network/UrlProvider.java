package com.yandex.passport.internal.network;

import com.yandex.passport.internal.Environment;

/**
 * Every URL is resolved for a given environment, except getDefaultUrl, which takes none.
 */
public interface UrlProvider {
    String getApiUrl(Environment environment);

    String getBaseUrl(Environment environment);

    void clearSession(Environment environment);

    /**
     * id is a boxed Long here and in getUidUrl, so callers can pass null.
     */
    String getAccountUrl(Environment environment, Long id);

    String getLanguageUrl(Environment environment, String language);

    String getLoginUrl(Environment environment);

    String getPassportUrl(Environment environment);

    String getTrackUrl(Environment environment, String trackId);

    String getUrlWithPath(Environment environment, String path);

    String getDefaultUrl();

    String getUidUrl(Environment environment, Long id);
}
