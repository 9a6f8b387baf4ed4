/*
 * Shared RequiredParcelableArg for a TrackId under key "track_id", unlike the hyphenated
 * "track-id" of TrackIdIntMethod.
 */
package com.yandex.passport.internal.methods;

import com.yandex.passport.internal.entities.TrackId;

/**
 * A method for track objects.
 */
public final class TrackIdMethod extends RequiredParcelableArg<TrackId> {

    public static final TrackIdMethod INSTANCE = new TrackIdMethod("track_id", true);

    public TrackIdMethod(String key, boolean flag) {
        super(key, flag);
    }
}
