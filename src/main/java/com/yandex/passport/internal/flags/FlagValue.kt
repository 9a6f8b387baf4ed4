package com.yandex.passport.internal.flags

/** States of an experiment flag that can be off or shown in one of several forms. */
enum class FlagValue {
    OFF,
    AS_CHECKBOX,
}
