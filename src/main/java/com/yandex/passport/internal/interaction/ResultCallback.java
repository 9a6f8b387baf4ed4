package com.yandex.passport.internal.interaction;

import android.graphics.Bitmap;

import com.yandex.passport.internal.analytics.DomikStatefulReporter;
import com.yandex.passport.internal.network.requester.ImageLoadingClient;
import com.yandex.passport.internal.ui.domik.AuthTrack;
import com.yandex.passport.internal.ui.domik.DomikResult;
import com.yandex.passport.internal.ui.domik.totp.TotpViewModel.TotpListener;
import com.yandex.passport.legacy.lx.ErrorListener;

/**
 * Callback whose behaviour is fixed by kind at construction, and owner and argument are cast to
 * match it. With kind 0, owner is treated as an AuthInteraction and argument as the AuthTrack.
 * With any other kind, owner is treated as an ImageLoadingClient and argument as a string cache
 * key.
 */
public final class ResultCallback implements ErrorListener {

    public final Object owner;
    public final Object argument;
    public final int kind;

    public ResultCallback(Object owner, int kind, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    // kind 0 handles a successful auth result, any other kind caches a loaded bitmap
    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0: {
                DomikResult domikResult = (DomikResult)obj;
                TotpListener listener = (TotpListener)((AuthInteraction)owner).listener;
                DomikStatefulReporter.Message event = DomikStatefulReporter.Message.authSuccess;
                // Auth success is reported before the result is handed on, so the event is
                // recorded even if the handler then throws.
                listener.analytics.report(event);
                listener.resultHandler.handle((AuthTrack)this.argument, domikResult);
                break;
            }
            default: {
                Bitmap logo = (Bitmap)obj;
                ImageLoadingClient client = (ImageLoadingClient)owner;
                // Stores the bitmap in the client's cache under the string argument passed at
                // construction.
                client.getBitmapCache().put((String) this.argument, logo);
                break;
            }
        }
    }
}
