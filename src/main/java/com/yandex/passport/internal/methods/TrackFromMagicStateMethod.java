/*
 * Shared RequiredParcelableArg for a MagicStateRequest under key "track_from_magic_state".
 * TrackFromMagicResultMethod holds the same type through a serializer instead.
 */
package com.yandex.passport.internal.methods;

import com.yandex.passport.internal.network.backend.requests.TrackRequests.MagicStateRequest;

/**
 * A method for {@link MagicStateRequest} objects.
 */
public final class TrackFromMagicStateMethod extends RequiredParcelableArg<MagicStateRequest> {
    public static final TrackFromMagicStateMethod INSTANCE = new TrackFromMagicStateMethod("track_from_magic_state", true);

    public TrackFromMagicStateMethod(String key, boolean flag) {
        super(key, flag);
    }
}
