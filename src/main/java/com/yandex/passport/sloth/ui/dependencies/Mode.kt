package com.yandex.passport.sloth.ui.dependencies

/**
 * How the sloth screen sits in its host: over part of it, or over the whole screen.
 */
enum class Mode {
    Regular,
    Fullscreen,
}
