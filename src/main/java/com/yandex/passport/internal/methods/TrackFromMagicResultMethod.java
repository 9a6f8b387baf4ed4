/*
 * SerializableMethod typed to MagicStateRequest, the same type that TrackFromMagicStateMethod
 * carries as a required parcelable argument.
 */
package com.yandex.passport.internal.methods;

import com.yandex.passport.internal.network.backend.requests.TrackRequests.MagicStateRequest;

/**
 * A method for {@link MagicStateRequest} objects.
 */
public final class TrackFromMagicResultMethod extends SerializableMethod<MagicStateRequest> {
    public TrackFromMagicResultMethod(MethodSerializer serializer, Object value) {
        super(serializer, value);
    }
}
