/*
 * IOException that carries a Passport error code. Its message is the code's enum name, and reason
 * keeps the code itself.
 */
package com.yandex.passport.internal.link_auth;

import com.yandex.passport.api.exception.PassportErrorCode;

import java.io.IOException;

public final class LinkAuthException extends IOException {
    public final PassportErrorCode reason;

    public LinkAuthException(final PassportErrorCode errorCode) {
        super(errorCode.name());
        this.reason = errorCode;
    }
}
