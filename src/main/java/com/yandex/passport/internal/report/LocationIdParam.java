/*
 * Reports an optional location id, sent only when one was given.
 */
package com.yandex.passport.internal.report;

public final class LocationIdParam implements ReportParam {
    public final String value;
    public final boolean present;

    public LocationIdParam(Long locationIdParam) {
        // For null, value becomes the text "null", but present is false, so shouldSend returns
        // false.
        this.value = String.valueOf(locationIdParam);
        this.present = locationIdParam != null;
    }

    @Override
    public final boolean shouldSend() {
        return present;
    }

    @Override
    public final String getName() {
        return "location_id";
    }

    @Override
    public final String getValue() {
        return value;
    }
}
