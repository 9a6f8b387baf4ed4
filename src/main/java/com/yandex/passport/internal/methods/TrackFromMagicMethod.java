/*
 * Shared RequiredParcelableArg for a MagicTrackRequest under key "track_from_magic", created with
 * the flag true. The key and flag are forwarded unchanged to the superclass.
 */
package com.yandex.passport.internal.methods;

import com.yandex.passport.internal.network.backend.requests.TrackRequests.MagicTrackRequest;

/**
 * A method for {@link MagicTrackRequest} objects.
 */
public final class TrackFromMagicMethod extends RequiredParcelableArg<MagicTrackRequest> {
    public static final TrackFromMagicMethod INSTANCE = new TrackFromMagicMethod("track_from_magic", true);

    public TrackFromMagicMethod(String key, boolean flag) {
        super(key, flag);
    }
}
