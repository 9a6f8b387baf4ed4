/*
 * Bridges the accounts updater's callback to a waiting coroutine. Success resumes it with Unit;
 * failure logs the exception and resumes it with that exception, so the awaiting call throws. Both
 * paths check isActive first, so a continuation that is already cancelled or resumed is left
 * alone, and a second callback does nothing.
 */
package com.yandex.passport.internal.usecase;

import com.yandex.passport.internal.core.accounts.AccountsUpdater;
import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;
import logging.LogLevel;
import logging.LogTag;

public final class AccountRemovalCallback implements AccountsUpdater.AccountsUpdateCallback {
    public final CancellableContinuation<Unit> continuation;

    public AccountRemovalCallback(CancellableContinuation<Unit> cancellableContinuation) {
        this.continuation = cancellableContinuation;
    }

    @Override // com.yandex.passport.internal.core.accounts.AccountsUpdater.AccountsUpdateCallback
    public final void onFailure(Exception exc) {
        // The error is logged only when the logger is enabled, but the continuation is resumed
        // either way.
        if (LogTag.logger.isEnabled()) {
            LogTag.log(LogLevel.ERROR, null, "Error remove account", exc);
        }
        CancellableContinuation<Unit> cancellableContinuation = this.continuation;
        if (cancellableContinuation.isActive()) {
            cancellableContinuation.resumeWith(kotlin.ResultKt.createFailure(exc));
        }
    }

    @Override // com.yandex.passport.internal.core.accounts.AccountsUpdater.AccountsUpdateCallback
    public final void onSuccess() {
        CancellableContinuation<Unit> cancellableContinuation = this.continuation;
        if (cancellableContinuation.isActive()) {
            cancellableContinuation.resumeWith(Unit.INSTANCE);
        }
    }
}
