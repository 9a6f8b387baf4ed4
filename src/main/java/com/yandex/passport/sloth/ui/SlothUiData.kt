/*
 * Wraps the SlothInteractor handed to the UI in a single data-class value.
 */
package com.yandex.passport.sloth.ui

internal data class SlothUiData(
    val interactor: SlothInteractor
)
