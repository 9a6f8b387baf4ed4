/*
 * Empty final class: it has no fields or methods, only its type.
 */
package com.yandex.passport.internal.upgrader;

public final class UpgradeMarker {
}
