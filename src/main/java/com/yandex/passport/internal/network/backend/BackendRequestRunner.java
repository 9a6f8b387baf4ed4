/*
 * Turns request parameters and a network result (a parsed response or a typed error) into the
 * final result, and may throw NetworkException instead.
 */
package com.yandex.passport.internal.network.backend;

import com.yandex.passport.common.network.NetworkError;
import com.yandex.passport.common.network.NetworkResult;
import com.yandex.passport.internal.network.exception.NetworkException;

public interface BackendRequestRunner<P, R, E extends NetworkError, T> {
    int DEFAULT = 0;

    T transform(P params, NetworkResult<R, E> networkResult) throws NetworkException;
}
