package com.yandex.passport.sloth.ui.dependencies

/**
 * What stands in place of the page while it is not shown: nothing, or a layout resource.
 */
sealed interface PlaceholderConfig {
    object NoPlaceholder : PlaceholderConfig

    data class LayoutPlaceholder(val layoutResId: Int) : PlaceholderConfig
}
