/*
 * Turns handler messages into network checks on the detector given to its constructor. Both
 * message codes do nothing unless the detector has started. Code 0 obeys the detector's one-shot
 * ignoreNextChange flag, clearing it and skipping that check, whereas code 1 always runs
 * checkNetworkChange. Any other code is ignored.
 */
package com.yandex.pulse.metrics;

import android.os.Message;

import com.yandex.pulse.utils.MessageHandler;

public final class NetworkChangeHandler implements MessageHandler.Callback {

    @Override
    public final void handleMessage(final Message message) {
        final NetworkChangeDetector networkChangeDetector = this.networkChangeDetector;
        switch (message.what) {
            case 0: {
                if (!networkChangeDetector.started) {
                    return;
                }
                if (networkChangeDetector.ignoreNextChange) {
                    // Skip this notification once
                    networkChangeDetector.ignoreNextChange = false;
                    return;
                }
                networkChangeDetector.checkNetworkChange();
                return;
            }
            case 1: {
                if (!networkChangeDetector.started) {
                    return;
                }
                networkChangeDetector.checkNetworkChange();
            }
        }
    }

    public NetworkChangeHandler(final NetworkChangeDetector networkChangeDetector) {
        this.networkChangeDetector = networkChangeDetector;
    }

    public final NetworkChangeDetector networkChangeDetector;
}
