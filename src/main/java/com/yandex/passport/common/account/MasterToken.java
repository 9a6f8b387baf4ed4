package com.yandex.passport.common.account;

/**
 * The account's master token ("x-token"). A missing token is kept as null; the backend writes
 * "-" for none, which callers turn into null before building one.
 */
public final class MasterToken {
    private final String value;

    public MasterToken(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getTokenValue() {
        return value;
    }

    public boolean isEmpty() {
        return value == null || value.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MasterToken && java.util.Objects.equals(value, ((MasterToken) o).value);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        // The token is a secret: only whether it is set is printed.
        return "MasterToken(" + (value == null ? "null" : "***") + ")";
    }
}
