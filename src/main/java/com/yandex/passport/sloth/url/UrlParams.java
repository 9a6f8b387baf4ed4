/*
 * Has no fields or methods, so instances carry no state and compare by identity.
 */
package com.yandex.passport.sloth.url;

public final class UrlParams {
}
