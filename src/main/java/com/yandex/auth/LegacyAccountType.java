package com.yandex.auth;

/**
 * The account types of the older clients' login configuration, by their names in it. A missing or
 * unknown name is an ordinary login account.
 */
public final class LegacyAccountType {
    public static final int LOGIN = 1;
    public static final int TEAM = 4;

    private LegacyAccountType() {
    }

    public static int from(String type) {
        return "team".equals(type) ? TEAM : LOGIN;
    }
}
