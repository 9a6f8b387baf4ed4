/*
 * Maps StringKey values and raw names to int ids, and StringKey values to text.
 */
package com.yandex.passport.sloth.ui.string;

public interface StringRepository {

    int resolveId(StringKey stringKey);

    int resolveName(String key);

    String getString(StringKey stringKey);
}
