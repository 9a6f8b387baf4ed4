/*
 * Reads a flag value written as a JSON array, such as ["a","b"], into a new ArrayList of strings,
 * falling back to the default on any parse error.
 */
package com.yandex.passport.internal.flags;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;


/**
 * Флаг, содержащий массив строк.
 */
public final class StringListFlag extends Flag<List<String>> {
    /**
     * @param defaultValue значение флага по умолчанию.
     * @param key имя переменной конфигурации.
     */
    public StringListFlag(Object defaultValue, String key) {
        super(defaultValue, key);
    }

    @Override
    public List<String> parse(String value) {
        try {
            JSONArray array = new JSONArray(value);

            int length = array.length();
            ArrayList<String> result = new ArrayList<String>(length);
            for (int index = 0; index < length; index++) {
                // optString turns a non-string entry such as 5 into its text, "5".
                result.add(array.optString(index));
            }
            return result;
        } catch (Exception e) {
            // Malformed text such as a,b lands here, whatever exception JSONArray throws.
            return defaultValue;
        }
    }
}
