/*
 * Holds a shared table of five delay values, rising from zero.
 */
package com.yandex.passport.internal.methods.requester;

public final class BackoffDelays {
    public static final int[] delays = {0, 100, 1000, 5000, 10000};
}
