/*
 * Shared BaseMethod instance under key "track-id" with kind 2, whereas TrackIdMethod uses
 * "track_id" with an underscore.
 */
package com.yandex.passport.internal.methods;

import app.args.BaseMethod;

public final class TrackIdIntMethod extends BaseMethod {

    public static final TrackIdIntMethod INSTANCE = new TrackIdIntMethod("track-id", 2);

    public TrackIdIntMethod(String key, int kind) {
        super(key, kind);
    }
}
