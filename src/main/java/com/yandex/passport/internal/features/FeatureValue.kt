package com.yandex.passport.internal.features

/** One value of a list-backed Feature; [holds] tells whether it holds. */
interface FeatureValue {
    fun holds(): Boolean
}
