package com.yandex.passport.internal.network;

import com.yandex.passport.internal.Environment2;

/**
 * Every URL is resolved for a given environment, except getDefaultUrl, which takes none.
 */
public interface UrlProvider {
    String getApiUrl(Environment2 environment);

    String getBaseUrl(Environment2 environment);

    void clearSession(Environment2 environment);

    /**
     * id is a boxed Long here and in getUidUrl, so callers can pass null.
     */
    String getAccountUrl(Environment2 environment, Long id);

    String getLanguageUrl(Environment2 environment, String language);

    String getLoginUrl(Environment2 environment);

    String getPassportUrl(Environment2 environment);

    String getTrackUrl(Environment2 environment, String trackId);

    String getUrlWithPath(Environment2 environment, String path);

    String getDefaultUrl();

    String getUidUrl(Environment2 environment, Long id);
}
