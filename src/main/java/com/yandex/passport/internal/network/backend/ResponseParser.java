/*
 * Reads an OkHttp response into a network result holding either the parsed value or a typed error.
 * It may raise ResponseParseException when parsing fails, or IOException.
 */
package com.yandex.passport.internal.network.backend;

import java.io.IOException;

import com.yandex.passport.common.network.NetworkError;
import com.yandex.passport.common.network.NetworkResult;
import com.yandex.passport.internal.network.exception.ResponseParseException;

import okhttp3.Response;

public interface ResponseParser<T, TError extends NetworkError> {
    int DEFAULT = 0;

    NetworkResult<T, TError> transform(Response response) throws ResponseParseException, IOException;
}
