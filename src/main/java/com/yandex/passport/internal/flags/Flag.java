package com.yandex.passport.internal.flags;

/**
 * Базовый класс для флагов.
 *
 * @param <T> тип значения флага
 */
public abstract class Flag<T> {
    /**
     * Значение флага, если не удалось его распарсить или оно отсутствует в конфиге
     */
    public final T defaultValue;

    /**
     * Имя переменной с текстовым значением флага
     */
    public final String key;

    /**
     * @param defaultValue значение флага по умолчанию
     * @param key имя переменной конфигурации
     */
    @SuppressWarnings("unchecked")
    public Flag(Object defaultValue, String key) {
        this.key = key;
        // Unchecked cast: a default of the wrong type is accepted here and only fails with
        // ClassCastException where the value is read as T.
        this.defaultValue = (T) defaultValue;
    }

    // Not meant to be called: always throws.
    public Flag() {
        throw null;
    }

    /**
     * Используется для парсинга текстового значения флага из конфига
     */
    public abstract T parse(String value);
}
