package com.yandex.passport.internal.util

/**
 * Anchor class: its class loader is the one that knows the SDK's Parcelable classes, and is set
 * on bundles before they are read.
 */
object ParcelableLoader
