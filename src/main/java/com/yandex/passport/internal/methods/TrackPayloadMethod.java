/*
 * Shared OptionalParcelableArg for a TrackPayload under key "track_payload", created with the flag
 * true and forwarded unchanged to the superclass.
 */
package com.yandex.passport.internal.methods;

import com.yandex.passport.internal.entities.TrackPayload;

/**
 * A method for track payload objects.
 */
public final class TrackPayloadMethod extends OptionalParcelableArg<TrackPayload> {

    public static final TrackPayloadMethod INSTANCE = new TrackPayloadMethod("track_payload", true);

    public TrackPayloadMethod(String key, boolean flag) {
        super(key, flag);
    }
}
