/*
 * Exposes the master token carried by an account backend response.
 */
package com.yandex.passport.internal.network.backend;

public interface AccountBackendResponse {
    com.yandex.passport.common.account.MasterToken getMasterToken();
}
