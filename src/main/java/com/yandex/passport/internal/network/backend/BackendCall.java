package com.yandex.passport.internal.network.backend;

import java.net.MalformedURLException;

public interface BackendCall<T> {
    /**
     * Returns Object and declares MalformedURLException, which callers must handle.
     */
    Object invoke(Object params, RunContinuation continuation) throws MalformedURLException;
}
