package com.yandex.passport.common.value

/**
 * The analytics device id of this device.
 */
@JvmInline
value class DeviceId(val value: String)
