/*
 * Carries no state: any two instances are equal, and toString always reports uid and theme as
 * null.
 */
package com.yandex.passport.api

class UpgradeProperties {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpgradeProperties) return false
        return true
    }

    // Все экземпляры равны, поэтому хеш постоянный
    override fun hashCode(): Int = 0

    override fun toString(): String = "UpgradeProperties(uid=null, theme=null)"
}
