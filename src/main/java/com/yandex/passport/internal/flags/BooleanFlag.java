package com.yandex.passport.internal.flags;

/**
 * Булев флаг. В текстовом виде в конфиге может принимать только значения "1" и "0".
 */
public final class BooleanFlag extends Flag<Boolean> {
    /**
     * @param defaultValue значение флага по умолчанию.
     * @param key имя переменной конфигурации
     */
    public BooleanFlag(Object defaultValue, String key) {
        super(defaultValue, key);
    }

    @Override
    public Boolean parse(String value) {
        // Only exact "0" and "1" count; "true", "false" or padded text such as " 1" return
        // defaultValue.
        if (value.equals("0")) {
            return Boolean.FALSE;
        } else if (value.equals("1")) {
            return Boolean.TRUE;
        } else {
            return defaultValue;
        }
    }
}
