package com.yandex.passport.internal.flags;

/**
 * Flag whose config text names one of the enum's constants (case ignored); other text gives the
 * default.
 */
public final class EnumFlag<T extends Enum<T>> extends Flag<T> {
    private final T[] values;

    public EnumFlag(String key, T defaultValue, T[] values) {
        super(defaultValue, key);
        this.values = values;
    }

    @Override
    public T parse(String value) {
        for (T candidate : values) {
            if (candidate.name().equalsIgnoreCase(value)) {
                return candidate;
            }
        }
        return defaultValue;
    }
}
