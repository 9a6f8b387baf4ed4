package com.yandex.passport.sloth.ui.dependencies

/**
 * What the sloth screen currently shows
 */
sealed interface ContentKind {
    /** the web page */
    object WebContent : ContentKind

    /** the progress indicator */
    object ProgressContent : ContentKind

    /** an error message */
    object ErrorContent : ContentKind
}
