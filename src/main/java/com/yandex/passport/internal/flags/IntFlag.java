package com.yandex.passport.internal.flags;

import P4.m_2;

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
        Integer i = m_2.F(value);
        // When m_2.F gives null for the text, defaultValue is returned instead.
        return i != null ? i :  defaultValue;
    }
}
