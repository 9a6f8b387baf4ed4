package com.yandex.passport.internal.flags;

import kotlin.text.StringsKt;

/**
 * Числовой флаг типа Int.
 */
public final class IntFlag extends Flag<Integer> {
    /**
     * @param defaultValue значение флага по умолчанию.
     * @param key имя переменной конфигурации.
     */
    public IntFlag(Object defaultValue, String key) {
        super(defaultValue, key);
    }

    @Override
    public Integer parse(String value) {
        Integer i = StringsKt.toIntOrNull(value);
        // When toIntOrNull gives null for the text, defaultValue is returned instead.
        return i != null ? i :  defaultValue;
    }
}
