package com.yandex.passport.internal.methods;

import android.os.Bundle;

public interface MethodSerializer<T> {
    /**
     * The bundle key that write stores under and read looks up.
     */
    String getKey();

    void write(Bundle bundle, T value);

    T read(Bundle bundle);
}
